/*
 * Declares queries for map data, today's and per-type patrol statistics, rain and sewage events,
 * rain pump station inspection start and end times and details, and inspection record time series.
 * Most methods return DTOs or TimeValueDTO lists.
 */
package com.valdanix.xiaoshan.pmms.application.service;

import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsSpecialDetailDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsSpecialEventDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsSpecialMapDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsSpecialResumptionDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsSpecialStatisticDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsSpecialTodayDTO;
import com.valdanix.xiaoshan.common.dto.TimeValueDTO;

import java.util.List;

/**
 * map and statistic take a primitive int type, whereas resumption and patrolRecord take Integer,
 * so only the latter two can be called with null.
 */
public interface PmmsSpecialService {

    /** 地图 */
    PmmsSpecialMapDTO map(int type);

    /** 今日巡查统计 */
    PmmsSpecialTodayDTO today();

    /** 巡查统计 */
    List<PmmsSpecialStatisticDTO> statistic(int type);

    /** 雨污事件统计 */
    PmmsSpecialEventDTO event();

    /** 雨水泵站巡检开始/结束时间 */
    List<PmmsSpecialResumptionDTO> resumption(Integer type);

    /** 雨水泵站巡检详情 */
    PmmsSpecialDetailDTO detail(long id);

    /** 雨污巡检记录 */
    List<TimeValueDTO> patrolRecord(Integer type, String orgId);

    /** 雨污巡检记录-巡检总数 */
    List<TimeValueDTO> patrolRecordTotal(String orgId);

}
