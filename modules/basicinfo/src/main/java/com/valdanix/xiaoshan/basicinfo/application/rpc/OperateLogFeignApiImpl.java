/*
 * Stores an operation log sent over RPC by copying its same-named properties onto an OperateLog
 * entity and inserting it through the mapper; nothing is returned to the caller.
 */
package com.valdanix.xiaoshan.basicinfo.application.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.OperateLogReq;
import com.valdanix.xiaoshan.basicinfo.api.rpc.OperateLogFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.OperateLog;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.OperateLogMapper;

import io.swagger.annotations.Api;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>Description: 操作日志内部rpc</p>
 */
@RestController
@Api(tags = "操作日志内部rpc")
public class OperateLogFeignApiImpl implements OperateLogFeignApi {
    private static final Logger log = LoggerFactory.getLogger(OperateLogFeignApiImpl.class);

    @Resource
    private OperateLogMapper logMapper;
    /**
     * Inside this method the parameter named log hides the static logger field.
     */
    @Override
    public void insertLog(OperateLogReq log) {
        OperateLog operateLog = new OperateLog();
        BeanUtils.copyProperties(log, operateLog);
        logMapper.insert(operateLog);
    }
}
