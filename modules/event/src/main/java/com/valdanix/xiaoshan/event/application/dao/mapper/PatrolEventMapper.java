package com.valdanix.xiaoshan.event.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.event.application.dao.entity.Event;

/**
 * 移动巡查上报事件 Mapper 接口
 */
public interface PatrolEventMapper extends BaseMapper<Event> {

}
