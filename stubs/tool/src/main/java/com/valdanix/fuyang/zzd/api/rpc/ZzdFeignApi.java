// Stand-in for the government messaging Feign API (com.valdanix.fuyang.zzd); zzd.url points it at the messaging server.
package com.valdanix.fuyang.zzd.api.rpc;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "${zzd.name:zzd}", contextId = "zzdFeignApi", url = "${zzd.url:http://127.0.0.1:8190/zzd}")
public interface ZzdFeignApi {

    /** sends one text to every receiver id */
    @PostMapping("/message/send")
    void sendMessage(@RequestParam("content") String content, @RequestBody List<Integer> receiveIds);
}
