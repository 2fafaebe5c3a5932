/*
 * Declares the queries behind clicks on map sites: station lookup by a type string or by id,
 * statistics for one entity over a requested list of indexes, water-level and flux history over a
 * start–end window, rain history for one day, and a rain-station strength summary that takes no
 * arguments.
 */
package com.valdanix.xiaoshan.hms.application.service;

import com.valdanix.xiaoshan.hms.api.dto.HydrologyStationDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.FluxRealDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.RainFallStationStrengthStatisticDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.SingleStationStatisticDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.TimeValueDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.WaterLevelRealDataDTO;

import java.time.LocalDateTime;
import java.util.List;

/**
 *  点击地图站点的各种统计
 */
public interface MapStatisticService {

    List<HydrologyStationDTO> querySiteByType(String stationType);

    HydrologyStationDTO querySiteById(long id);

    List<SingleStationStatisticDTO> singleStation(long entityId,int siteType,List<String> indexes);

    List<WaterLevelRealDataDTO> waterLeveHis(long siteId, LocalDateTime start, LocalDateTime end);

    /**
     * Takes a single day rather than a start and end, unlike the water-level and flux history
     * queries.
     */
    List<TimeValueDTO> rainDayHis(long siteId,LocalDateTime day);

    List<FluxRealDataDTO> fluxHis(long entityId, LocalDateTime start,LocalDateTime end);

    RainFallStationStrengthStatisticDTO rainStationStrengthStatistic();


}
