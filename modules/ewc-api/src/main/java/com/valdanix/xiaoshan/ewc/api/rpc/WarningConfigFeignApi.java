/*
 * Declares the Feign client that other services use to read warning configuration from the service
 * registered as "ewc". Every method is an HTTP GET whose arguments travel as query parameters, and
 * each reply is wrapped in Result. When a call fails and Feign fallbacks are enabled,
 * WarningConfigCallback supplies the reply instead.
 */
package com.valdanix.xiaoshan.ewc.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.req.WarningConfigReq;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigVo;
import com.valdanix.xiaoshan.ewc.api.rpc.callback.WarningConfigCallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "ewc",fallback = WarningConfigCallback.class)
public interface WarningConfigFeignApi {


    /**
     * Bound to the getById path; entityId is optional, while warningType must be sent.
     */
    @GetMapping(value = "/feign/warningConfig/getById")
    Result<List<WarningConfigVo>> getByEntityId(@RequestParam(value = "entityId",required = false) Long entityId,@RequestParam(value = "warningType") Integer warningType);

    /**
     * The whole request object is bound to one query parameter named req, so how it appears on the
     * wire depends on the client's encoder setup.
     */
    @GetMapping(value = "/feign/warningConfig/getByEntityIdAndType")
    Result<List<WarningConfigVo>> getByEntityIdAndType(@RequestParam(value = "req") WarningConfigReq req);

    /**
     * The list is sent as the ids query parameter and may be left out; warningType is required.
     */
    @GetMapping(value = "/feign/warningConfig/getByIds")
    Result<List<WarningConfigVo>> getByIds(@RequestParam(value = "ids",required = false) List<Long> ids,@RequestParam(value = "warningType",required = true) Integer warningType);

    /**
     * Asks the server whether a single item value meets the configured condition for the entity,
     * warning type and item type, and gets back a Boolean; collectionTime travels as a plain
     * string and is optional.
     */
    @GetMapping(value = "/feign/warningConfig/getItem")
    Result<Boolean> getItem(@RequestParam(value = "entityId",required = false) Long entityId,
                            @RequestParam(value = "warningType",required = true) Integer warningType,
                            @RequestParam(value = "warningItemType",required = true) Integer warningItemType,
                            @RequestParam(value = "collectionTime",required = false) String collectionTime,
                            @RequestParam(value = "warningItemValue",required = true) String warningItemValue
                            );


}
