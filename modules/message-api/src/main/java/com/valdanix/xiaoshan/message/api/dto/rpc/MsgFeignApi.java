/*
 * Declarative HTTP client for the "message" service, so other modules can save messages, read
 * message configuration and count messages. Spring Cloud OpenFeign builds the implementation and
 * turns each method into a request against the mapped path. When a call cannot be completed, the
 * framework hands it to the fallback class instead.
 */
package com.valdanix.xiaoshan.message.api.dto.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.message.api.dto.request.MsgSaveDTO;
import com.valdanix.xiaoshan.message.api.dto.request.MsgSaveV2DTO;
import com.valdanix.xiaoshan.message.api.dto.response.MsgConfigDTO;
import com.valdanix.xiaoshan.message.api.dto.rpc.callback.MsgCallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The fallback must be a bean that implements this interface, so every method added here needs a
 * matching override in that class.
 */
@FeignClient(name = "message", fallback = MsgCallback.class)
public interface MsgFeignApi {

    /**
     * Both save calls POST the DTO as the JSON body; they differ only in DTO type and path.
     */
    @PostMapping("/feign/addMsg")
    Result addMsg(@RequestBody MsgSaveDTO saveDTO);

    @PostMapping("/feign/addMsg/v2")
    Result addMsgV2(@RequestBody MsgSaveV2DTO saveDTO);

    /**
     * Both query parameters are required by default, so callers must pass non-null values for the
     * service to accept the request.
     */
    @GetMapping("/fegin/queryConf")
    Result<List<MsgConfigDTO>> queryConf(@RequestParam("businessType") Integer businessType,
                                         @RequestParam("type") Integer type);

    /**
     * All three filters are optional; callers may pass null to leave a filter out of the count.
     */
    @GetMapping("/feign/getMsgNum")
    Result<Integer> getMsgNum(@RequestParam(value = "entityType", required = false) List<Integer> entityType,
                              @RequestParam(value = "startDate", required = false) String startDate,
                              @RequestParam(value = "endDate", required = false) String endDate);

}
