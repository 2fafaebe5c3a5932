package com.valdanix.xiaoshan.hms.application.service;

import com.valdanix.xiaoshan.hms.api.dto.HydrologyStationDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.FluxRealDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.RainFallStationDayStatisticDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.RainFallStationStrengthStatisticDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.SingleStationStatisticDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.WaterLevelRealDataDTO;

import java.time.LocalDateTime;
import java.util.List;

/**
 * Queries behind the map screen: stations by type or id, per-station history and rain strength
 * statistics.
 */
public interface MapStatisticService {

    /**
     * 根据点位大屏查询监测点
     * @param siteType
     * @return
     */
    List<HydrologyStationDTO> querySiteByType(String siteType);

    /**
     * 根据id查询监测点
     * @param id
     * @return
     */
    HydrologyStationDTO querySiteById(long id);

    /**
     * 监测点监测数据统计
     * @param stationId
     * @param dateSection
     * @return
     */
    List<SingleStationStatisticDTO> singleStation(long stationId, int dateSection,List<String>dataCodes);

    /**
     * 监测点历史水位
     * @param stationId
     * @param startTime
     * @param endTime
     * @return
     */
    List<WaterLevelRealDataDTO> waterLeveHis(long stationId, LocalDateTime startTime, LocalDateTime endTime);

    /**
     * 监测点历史雨量统计
     * @param stationId
     * @return
     */
    RainFallStationDayStatisticDTO rainDayHis(long stationId, LocalDateTime date);

    /**
     * 监测点历史流量
     * @param stationId
     * @param startTime
     * @param endTime
     * @return
     */
    List<FluxRealDataDTO> fluxHis(long stationId, LocalDateTime startTime, LocalDateTime endTime);

    /**
     * 雨量站强度统计
     * @return
     */
    RainFallStationStrengthStatisticDTO rainStationStrengthStatistic();
}
