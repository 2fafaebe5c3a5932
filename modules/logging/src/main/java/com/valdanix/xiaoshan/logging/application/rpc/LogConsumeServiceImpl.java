/*
 * Consumes log messages from the inputLog stream channel and stores each one as an OperateLog row.
 * The payload carries the log as a JSON string under jsonData. That string is parsed a second
 * time, turned into an OperateLogRequestDTO, copied into a new entity and inserted through the
 * mapper.
 */
package com.valdanix.xiaoshan.logging.application.rpc;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.logging.api.dto.request.OperateLogRequestDTO;
import com.valdanix.xiaoshan.logging.application.dao.entity.OperateLog;
import com.valdanix.xiaoshan.logging.application.dao.mapper.OperateLogMapper;
import com.valdanix.xiaoshan.logging.application.message.LogInputHandler;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.handler.annotation.Payload;
import org.springframework.stereotype.Service;

/**
 * @ClassName LogConsumeServiceImpl
 * @Description 日志消费
 **/
@Service
@EnableBinding({LogInputHandler.class})
public class LogConsumeServiceImpl {

    private static final Logger log = LoggerFactory.getLogger(LogConsumeServiceImpl.class);

    @Resource
    private OperateLogMapper operateLogMapper;

    @StreamListener(LogInputHandler.INPUT_LOG)
    public void consumeLog(@Payload JSONObject messageDTO) {
        // A null payload is logged and dropped, so no row is written.
        if (messageDTO == null) {
            log.error("接受消息为空！");
            return;
        }

        // jsonData holds serialized text rather than a nested object, which is why it needs its
        // own parse.
        JSONObject dataJson = JSONObject.parseObject(messageDTO.getString("jsonData"));
        OperateLogRequestDTO operateLogDTO = dataJson.toJavaObject(OperateLogRequestDTO.class);
        // A null conversion result skips the insert quietly.
        if (operateLogDTO != null) {
            OperateLog operateLog = new OperateLog();
            // copyProperties copies only the properties whose names and types match on both
            // classes. Any other entity field keeps its default value.
            BeanUtils.copyProperties(operateLogDTO, operateLog);
            // Nothing here catches exceptions, so a failed insert propagates out of the listener
            // to the stream binding.
            operateLogMapper.insert(operateLog);
        }
    }
}
