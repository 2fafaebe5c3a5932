/*
 * Declares an OpenFeign client for the basicinfo service whose single call posts a log request as
 * the JSON body to feign/log/insertLog.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.OperateLogReq;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.OperateLogCallback;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The fallback class supplies the substitute implementation used when the remote call fails.
 */
@FeignClient(name = "basicinfo", fallback = OperateLogCallback.class)
public interface OperateLogFeignApi {

    /**
     * 远程提供插入日志功能
     * @param log 日志
     */
    @PostMapping("feign/log/insertLog")
    void insertLog(@RequestBody OperateLogReq log);


}
