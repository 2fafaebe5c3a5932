package com.valdanix.xiaoshan.hms.application.service;

/**
 * Scheduled-style statistics over rain data.
 */
public interface HmsDataStatisticService {

    /**
     * 雨量 小时统计
     * @param endTime 结束时间
     */
    void rainHourStatistic(String endTime);
}
