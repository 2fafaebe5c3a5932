/*
 * Fallback for LogPushFeignClient that ignores each request and returns the shared failure Result.
 */
package com.valdanix.xiaoshan.logging.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.logging.api.dto.MessageDataDTO;
import com.valdanix.xiaoshan.logging.api.dto.request.OperateLogRequestDTO;
import com.valdanix.xiaoshan.logging.api.rpc.LogPushFeignClient;

import org.springframework.stereotype.Component;

/**
 * Registered as a bean because Feign resolves the fallback class from the application context.
 */
@Component
public class LogPushCallBack extends AbstractClientCallback implements LogPushFeignClient {

    @Override
    public Result<MessageDataDTO> push(OperateLogRequestDTO requestDTO) {
        // No MessageDataDTO payload is set, so the caller sees only a failed Result.
        return callbackResult;
    }

    @Override
    public Result<Boolean> saveLoginLog(OperateLogRequestDTO operateLogRequestDTO) {
        // The login log is not saved and no Boolean value is carried.
        return callbackResult;
    }
}
