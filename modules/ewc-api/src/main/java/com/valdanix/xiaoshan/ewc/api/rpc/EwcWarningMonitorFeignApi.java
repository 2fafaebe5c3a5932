/*
 * Calls the ewc service over HTTP through a Feign client, sending warning monitor data to it for
 * handling.
 */
package com.valdanix.xiaoshan.ewc.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningMonitorData;
import com.valdanix.xiaoshan.ewc.api.rpc.callback.EwcWarningMonitorCallback;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * No url is set, so ewc is looked up as a registered service id.
 */
@FeignClient(name = "ewc", fallback = EwcWarningMonitorCallback.class)
public interface EwcWarningMonitorFeignApi {

    @PostMapping("/feign/dealWarning")
    Result dealWarning(@RequestBody WarningMonitorData warningMonitorData);
}
