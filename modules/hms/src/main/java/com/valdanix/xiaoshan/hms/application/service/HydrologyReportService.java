/*
 * Declares hydrology report operations. Batch jobs store daily and monthly averages for a time
 * range and store rain sums for a site type. Queries build daily, monthly, yearly and rain
 * day/year reports from a DataReportDailyRequestDTO.
 */
package com.valdanix.xiaoshan.hms.application.service;

import com.valdanix.xiaoshan.hms.api.dto.request.DataReportDailyRequestDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.StatisticReportDTO;

import java.util.List;

public interface HydrologyReportService {

    void batchSaveDayAvg(String startTime, String endTime);

    void batchSaveMonthAvg(String startTime, String endTime);

    List<StatisticReportDTO> reportDaily(DataReportDailyRequestDTO dto);

    List<StatisticReportDTO> reportMonthly(DataReportDailyRequestDTO dto);

    List<StatisticReportDTO> reportYearly(DataReportDailyRequestDTO dto);

    List<StatisticReportDTO> rainReportDayYear(DataReportDailyRequestDTO dto);

    /**
     * 入库雨量统计结果
     * @param siteType
     * @param startTime
     * @param dateSection
     */
    void batchSaveRainSum(String siteType, String startTime, Integer dateSection);


    void test();
}
