/*
 * Fallback for EwcWarningMonitorFeignApi: when a dealWarning call fails, callers receive the
 * shared failure Result rather than an exception.
 */
package com.valdanix.xiaoshan.ewc.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningMonitorData;
import com.valdanix.xiaoshan.ewc.api.rpc.EwcWarningMonitorFeignApi;

import org.springframework.stereotype.Component;

@Component
public class EwcWarningMonitorCallback extends AbstractClientCallback implements EwcWarningMonitorFeignApi {
    @Override
    public Result dealWarning(WarningMonitorData warningMonitorData) {
        // The warning data is dropped unread.
        return callbackResult;
    }
}
