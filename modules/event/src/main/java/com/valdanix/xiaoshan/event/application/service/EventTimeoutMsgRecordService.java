package com.valdanix.xiaoshan.event.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTimeoutMsgRecord;

/**
 * 事件超时消息推送记录 服务类
 */
public interface EventTimeoutMsgRecordService extends IService<EventTimeoutMsgRecord> {

    /**
     * 执行超时提醒
     */
    void doCheck();
}
