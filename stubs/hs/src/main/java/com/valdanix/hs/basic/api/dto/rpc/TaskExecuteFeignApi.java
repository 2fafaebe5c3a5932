// Stand-in for the hs-basic platform's task execution Feign API (com.valdanix.hs.basic.api.dto.rpc); hs.url points it at the platform.
package com.valdanix.hs.basic.api.dto.rpc;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

import com.valdanix.hs.common.api.Result;

@FeignClient(name = "${hs.name:hs-basic}", contextId = "hsTaskExecuteFeignApi", url = "${hs.url:http://127.0.0.1:8190/hs}", path = "/taskExecute")
public interface TaskExecuteFeignApi {

    /** ids of the tasks executed between two times (yyyy-MM-dd HH:mm:ss) */
    @GetMapping("/executeCount")
    Result<List<Long>> getExecuteCount(@RequestParam("startTime") String startTime, @RequestParam("endTime") String endTime);
}
