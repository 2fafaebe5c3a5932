/*
 * Answers for MessageApi when the remote call fails. The single, batch and department sends and
 * the message page all return the inherited callbackResult.
 */
package com.valdanix.xiaoshan.ewc.api.rpc.callback;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.message.MessageBatchDTO;
import com.valdanix.xiaoshan.ewc.api.dto.message.MessageDTO;
import com.valdanix.xiaoshan.ewc.api.dto.message.MessageDepDTO;
import com.valdanix.xiaoshan.ewc.api.dto.message.MessagePageRequest;
import com.valdanix.xiaoshan.ewc.api.rpc.MessageApi;

import javax.validation.Valid;

import org.springframework.stereotype.Component;

@Component
public class MessageFallCallBack extends AbstractClientCallback implements MessageApi {

    @Override
    public Result<Boolean> send(@Valid MessageDTO req) {
        // No message is sent on this path, so a caller relying on delivery must check the Result.
        return callbackResult;
    }

    @Override
    public Result<Boolean> sendBatch(@Valid MessageBatchDTO req) {
        return callbackResult;
    }

    @Override
    public Result<Boolean> sendDep(@Valid MessageDepDTO req) {
        return callbackResult;
    }

    @Override
    public Result<Page<MessageDTO>> page(MessagePageRequest req) {
        // The page request is ignored, and no paging is applied.
        return callbackResult;
    }
}
