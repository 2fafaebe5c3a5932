/*
 * Feign client for the waterenv service that fetches one point-source terminal by id and the total
 * terminal count. When a call fails, FarPolTerminalCallBack answers in its place.
 */
package com.valdanix.xiaoshan.waterenv.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.api.dto.FarPolTerminalDTO;
import com.valdanix.xiaoshan.waterenv.api.rpc.callback.FarPolTerminalCallBack;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 *   FarPolTerminalFeignApi
 *  点源终端的远程接口
 **/
@FeignClient(name = "waterenv", fallback = FarPolTerminalCallBack.class)
public interface FarPolTerminalFeignApi {

    /**
     * Sends the id as the "id" query parameter of a GET request.
     */
    @GetMapping(value = "/feign/farPolTerminal/getFarPolTerminal")
    Result<FarPolTerminalDTO> getFarPolTerminal(@RequestParam("id") Long id);

    /**
     *  getCount
     *   取到点源终端的数量
     *
     **/
    @GetMapping(value = "/feign/farPolTerminal/getCount")
    Result<Integer> getCount();

}
