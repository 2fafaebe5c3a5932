/*
 * Declares a Spring Cloud OpenFeign client that posts operation log records to the basicinfo
 * service and names OperateLogCallback as its fallback.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.OperateLogReq;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.OperateLogCallback;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "basicinfo",fallback = OperateLogCallback.class)
public interface OperateLogFeignClient {


    /**
     * Sends the request as the body; the void return gives the caller no result back.
     */
    @PostMapping(value = "/log/insertLog")
    void insertLog(@RequestBody OperateLogReq operateLogReq);


}
