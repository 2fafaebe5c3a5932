package com.valdanix.xiaoshan.event.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTimeLimit;

/**
 * 事件处理超时时间配置 Mapper 接口
 */
public interface EventTimeLimitMapper extends BaseMapper<EventTimeLimit> {

}
