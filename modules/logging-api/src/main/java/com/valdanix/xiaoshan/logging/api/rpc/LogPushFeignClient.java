/*
 * Declarative HTTP client for the "logging" service with two POST endpoints: pushing an operation
 * log and saving a login log. Each sends an OperateLogRequestDTO as a JSON body and gets back a
 * Result wrapper. FeignConfig supplies no-retry, 6-second timeouts and full logging. When a call
 * fails or the circuit opens, LogPushCallBack answers in its place with a fixed failure Result, so
 * callers must check the Result instead of relying on an exception.
 */
package com.valdanix.xiaoshan.logging.api.rpc;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.netflix.hystrix.contrib.javanica.annotation.HystrixProperty;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.logging.api.config.FeignConfig;
import com.valdanix.xiaoshan.logging.api.dto.MessageDataDTO;
import com.valdanix.xiaoshan.logging.api.dto.request.OperateLogRequestDTO;
import com.valdanix.xiaoshan.logging.api.rpc.callback.LogPushCallBack;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The name is the service id looked up for each call. Every push method also declares a 5000 ms
 * Hystrix timeout, below FeignConfig's 6000 ms read timeout.
 */
@FeignClient(name = "logging", fallback = LogPushCallBack.class, configuration = FeignConfig.class)
public interface LogPushFeignClient {

    /**
     * 操作日志推送入口
     *
     * @param requestDTO
     * @return
     */
    @PostMapping("feign/logPush/push")
    @HystrixCommand(commandProperties = {@HystrixProperty(name = "execution.isolation.thread.timeoutInMilliseconds", value = "5000")})
    Result<MessageDataDTO> push(@RequestBody OperateLogRequestDTO requestDTO);


    /**
     * 保存登陆日志
     *
     * @param operateLogRequestDTO
     * @return
     */
    @PostMapping("feign/logPush/saveLoginLog")
    @HystrixCommand(commandProperties = {@HystrixProperty(name = "execution.isolation.thread.timeoutInMilliseconds", value = "5000")})
    Result<Boolean> saveLoginLog(@RequestBody OperateLogRequestDTO operateLogRequestDTO);

}
