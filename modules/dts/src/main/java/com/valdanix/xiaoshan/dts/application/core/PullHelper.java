/*
 * Runs one pull: fetches a handler's data, logs it, publishes it to the queue when the handler
 * allows, and records the outcome on the handler's shared status record. Callers pick either the
 * async or the blocking entry point.
 */
package com.valdanix.xiaoshan.dts.application.core;

import com.alibaba.fastjson.JSON;
import com.valdanix.xiaoshan.dts.api.dto.PullHandlerInfo;
import com.valdanix.xiaoshan.dts.application.message.service.SendToMQService;

import java.time.LocalDateTime;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class PullHelper {

    private static final Logger log = LoggerFactory.getLogger(PullHelper.class);

    @Resource
    private SendToMQService sendToMQService;

    /**
     * Marked for Spring async execution, so when called through the injected bean the caller does
     * not wait and an exception does not reach it.
     */
    @Async
    public void doPull(PullHandler pullHandler){
        doPullSync(pullHandler);
    }

    public void doPullSync(PullHandler pullHandler) {
        PullHandlerInfo info = pullHandler.info();
        try {
            log.info("开始拉取" + pullHandler.desc());
            Object data = pullHandler.getData();
            log.info("拉取到" + pullHandler.desc() + ":" + JSON.toJSONString(data));
            //推送到消息队列
            if(pullHandler.sendToMQ()){
                // SendToMQService catches its own send errors, so a failed publish still ends with
                // status 1.
                sendToMQService.send(pullHandler.topic(),pullHandler.tags(),data);
            }
            if(info!=null){
                info.setStatus(1);
            }
        }catch (RuntimeException e){
            if(info!=null){
                info.setStatus(2);
                info.setErrorNum(info.getErrorNum()+1);
                info.setLastErrorMsg(e.getMessage());
                info.setLastErrorTime(LocalDateTime.now());
            }
            log.error("拉取数据异常:"+e.getMessage());
            // Rethrown so the synchronous trigger path reports the failure to its caller.
            throw e;
        }
    }
}
