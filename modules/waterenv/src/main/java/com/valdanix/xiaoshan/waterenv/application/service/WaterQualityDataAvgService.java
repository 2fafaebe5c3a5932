package com.valdanix.xiaoshan.waterenv.application.service;

/**
 * Builds averages per day, week, month and year over a range given as strings; only the week and
 * year variants report success.
 */
public interface WaterQualityDataAvgService {

    /**
     * 统计参数日均值
     * @param startTime
     * @param endTime
     */
    void batchSaveDayAvg(String startTime, String endTime);

    /**
     * 统计参数 数据周均值
     * @param startTime
     * @param endTime
     */
    boolean batchSaveWeekAvg(String startTime, String endTime);

    /**
     * 统计参数 数据月均值
     * @param startTime
     * @param endTime
     */
    void batchSaveMonthAvg(String startTime, String endTime);

    /**
     * 统计参数 数据年均值
     * @param startTime
     * @param endTime
     */
    boolean batchSaveYearAvg(String startTime, String endTime);
}
