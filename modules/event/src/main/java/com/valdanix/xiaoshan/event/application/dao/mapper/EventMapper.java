/*
 * Mapper for Event rows that adds two custom queries to the inherited BaseMapper CRUD, one listing
 * events and one returning a count for a time range.
 */
package com.valdanix.xiaoshan.event.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.event.application.dao.entity.Event;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 事件 Mapper 接口
 */
public interface EventMapper extends BaseMapper<Event> {

    /**
     * Takes no arguments and returns events as a list, with no paging.
     */
    List<Event> selAllList();

    /**
     *
     获取某个时间点几点到几点内，处理中，处理完成，重复上报中事件数
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return
     */
    Integer getListByDay (@Param("startTime") LocalDateTime startTime,
                          @Param("endTime") LocalDateTime endTime
    );
}
