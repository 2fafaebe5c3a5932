package com.valdanix.xiaoshan.event.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTimeoutMsgRecord;

/**
 * 事件超时消息推送记录 Mapper 接口
 */
public interface EventTimeoutMsgRecordMapper extends BaseMapper<EventTimeoutMsgRecord> {

}
