/*
 * Spring bean that serves as the Feign fallback for the log client and also implements the second
 * client interface.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.OperateLogReq;
import com.valdanix.xiaoshan.basicinfo.api.rpc.OperateLogFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.OperateLogFeignClient;

import org.springframework.stereotype.Component;

/**
 * @Description 日志服务回调
 */
@Component
public class OperateLogCallback extends AbstractClientCallback implements OperateLogFeignApi, OperateLogFeignClient {


    /**
     * With an empty body, a failed remote insert drops the log entry and the caller sees no error.
     */
    @Override
    public void insertLog(OperateLogReq log) {

    }
}
