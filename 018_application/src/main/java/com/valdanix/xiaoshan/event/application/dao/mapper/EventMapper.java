/*
 * MyBatis-Plus mapper for Event rows, adding a custom selAllList query to the inherited CRUD
 * methods.
 */
package com.valdanix.xiaoshan.event.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.event.application.dao.entity.Event;

import java.util.List;

public interface EventMapper extends BaseMapper<Event> {

    List<Event> selAllList();
}
