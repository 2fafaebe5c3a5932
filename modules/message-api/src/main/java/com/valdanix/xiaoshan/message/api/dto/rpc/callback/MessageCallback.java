/*
 * Fallback for MessageFeignApi: both methods ignore the request and return the same callbackResult
 * instance, so a caller sees a failure Result instead of an exception. @Component makes it a
 * Spring bean, which Feign needs in order to find the fallback.
 */
package com.valdanix.xiaoshan.message.api.dto.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.message.api.dto.request.MessageOrgRequest;
import com.valdanix.xiaoshan.message.api.dto.request.MessageRequest;
import com.valdanix.xiaoshan.message.api.dto.rpc.MessageFeignApi;

import org.springframework.stereotype.Component;

@Component
public class MessageCallback extends AbstractClientCallback implements MessageFeignApi {

    @Override
    public Result sendStaff(MessageRequest messageRequest) {
        return callbackResult;
    }

    @Override
    public Result sendOrg(MessageOrgRequest messageRequest) {
        return callbackResult;
    }
}
