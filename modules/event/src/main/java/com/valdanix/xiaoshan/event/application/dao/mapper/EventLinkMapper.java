package com.valdanix.xiaoshan.event.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.event.application.dao.entity.EventLink;

/**
 * 事件环节 Mapper 接口
 */
public interface EventLinkMapper extends BaseMapper<EventLink> {

}
