// Stand-in for the hs-basic platform's warning record Feign API (com.valdanix.hs.basic.api.dto.rpc); hs.url points it at the platform.
package com.valdanix.hs.basic.api.dto.rpc;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;

import com.valdanix.hs.basic.api.dto.response.HsFactorAlarmCycleRecordDTO;
import com.valdanix.hs.common.api.Result;

@FeignClient(name = "${hs.name:hs-basic}", contextId = "hsWarningRecordFeignApi", url = "${hs.url:http://127.0.0.1:8190/hs}", path = "/warningRecord")
public interface WarningRecordFeignApi {

    /** the factor alarm cycles still running */
    @GetMapping("/current")
    Result<List<HsFactorAlarmCycleRecordDTO>> getAllCountByStationType();
}
