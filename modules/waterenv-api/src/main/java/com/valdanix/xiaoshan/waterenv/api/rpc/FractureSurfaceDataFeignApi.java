/*
 * Declares a Feign client for the service registered as "waterenv", offering two GET calls that
 * return lists of FraSurRivDivDTO wrapped in a Result. When a remote call fails, the answer comes
 * from FractureSurfaceDataCallBack instead.
 */
package com.valdanix.xiaoshan.waterenv.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.api.dto.FraSurRivDivDTO;
import com.valdanix.xiaoshan.waterenv.api.rpc.callback.FractureSurfaceDataCallBack;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        name = "waterenv",
        fallback = FractureSurfaceDataCallBack.class
)
public interface FractureSurfaceDataFeignApi {

    @GetMapping(value = "/feign/fractureSurfaceData/findList")
    Result<List<FraSurRivDivDTO>> findList();

    /**
     * monitorTime travels as the "monitorTime" query parameter of this GET request.
     */
    @GetMapping(value = "/feign/fractureSurfaceData/findListByTime")
    Result<List<FraSurRivDivDTO>> findListByTime(@RequestParam("monitorTime") Long monitorTime);

}
