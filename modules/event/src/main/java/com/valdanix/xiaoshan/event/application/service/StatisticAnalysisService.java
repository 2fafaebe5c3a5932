/*
 * Declares the statistics a caller can request: monthly report counts by event type for the year
 * so far, counts by status, counts by level, and per-street handling figures.
 */
package com.valdanix.xiaoshan.event.application.service;

import com.valdanix.xiaoshan.event.api.dto.response.AreaStatisticDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventLevelDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventNumTreDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventStatusDTO;

import java.util.List;

public interface StatisticAnalysisService {

    /**
     * 各类型事件上报数量趋势
     * 从年初到当前月为止每月各类型事件上报总数量
     */
    List<EventNumTreDTO> eventNumTre();

    /**
     * 事件上报数量状况
     */
    EventStatusDTO eventStatus();

    /**
     * 事件等级统计
     */
    EventLevelDTO eventLevel();

    /**
     * 各街道事件处理统计
     */
    List<AreaStatisticDTO> areaStatistic();
}
