/*
 * Declares the hydrology data queries over water-level, rainfall and flux stations. It covers
 * paged real-time and historical listings filtered by station name, station and monitor lookups,
 * raw real and historical readings for code lists, aggregates over periods, the terminal
 * connection rate, and real-time summaries per station. Paged methods return the MyBatis-Plus Page
 * type, so callers get both the records and a total. HmsMonitorService calls the three
 * station-info-with-real methods from pool threads, one call per station code, and treats a null
 * return as a station without a reading rather than as an error.
 */
package com.valdanix.xiaoshan.hms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.hms.api.dto.HydrologyStationDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.FluxRealDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.FluxStationInfoWithReal;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorDetailDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorHisValData;
import com.valdanix.xiaoshan.hms.api.dto.response.RainFallDataRealDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.RainFallRealDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.RainFallStationInfoWithReal;
import com.valdanix.xiaoshan.hms.api.dto.response.RealWaterLevelInfoWithWarning;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteAvgData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteHisData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteRealData;
import com.valdanix.xiaoshan.hms.api.dto.response.StationOnlineStatisticDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.WaterLevelRealDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.WaterLevelStationInfoWithReal;

import java.time.LocalDateTime;
import java.util.List;

import javax.validation.constraints.NotNull;

import org.springframework.web.bind.annotation.RequestParam;

/**
 * @Description 水文数据服务
 */
public interface HydrologyDataService {
    /**
     * pageIndex and pageSize select one page of real-time readings whose station name matches the
     * given name.
     */
    Page<WaterLevelRealDataDTO> queryRealWaterLevelDataPage(String stationName, long pageIndex, long pageSize);

    /**
     * The historical variants add a start and end time to the same name and paging parameters.
     */
    Page<WaterLevelRealDataDTO> queryHisWaterLevelDataPage(String stationName, long pageIndex, long pageSize, LocalDateTime startTime, LocalDateTime endTime);

    Page<RainFallRealDataDTO> queryRealRainFallDataPage(String stationName, long pageIndex, long pageSize);

    Page<RainFallRealDataDTO> queryHisRainFallDataPage(String stationName, long pageIndex, long pageSize, LocalDateTime startTime, LocalDateTime endTime);

    Page<FluxRealDataDTO> queryRealFluxDataPage(String stationName, long pageIndex, long pageSize);

    Page<FluxRealDataDTO> queryHisFluxDataPage(String stationName, long pageIndex, long pageSize, LocalDateTime startTime, LocalDateTime endTime);

    List<HydrologyStationDTO> queryHydrologyStation(String name);

    List<MonitorDetailDTO> queryHydrologyMonitor(Integer monitorType);

    HydrologyStationDTO queryHydrologyStationById(long id);

    /**
     * These javax.validation constraints mark which arguments must not be null; they take effect
     * only if method validation is enabled for the implementing bean.
     */
    List<SiteRealData> queryRealWLData(@NotNull List<String> stationIds, @NotNull List<String> os);

    /**
     * Unlike the paged queries, the raw historical queries take their time bounds as strings, with
     * a type string selecting the query.
     */
    List<MonitorHisValData> queryHisWLData(@NotNull String type, List<String> codes, @NotNull String startTime, @NotNull String endTime);


    List<SiteRealData> queryRealRFData(@NotNull List<String> stationIds, @NotNull List<String> os);

    List<MonitorHisValData> queryHisRFData(@NotNull String type, List<String> codes, @NotNull String startTime, @NotNull String endTime);

    List<SiteRealData> queryRealFLData(@NotNull List<String> stationIds, @NotNull List<String> os);

    List<MonitorHisValData> queryHisFLData(@NotNull String type, List<String> codes, @NotNull String startTime, @NotNull String endTime);

    List<SiteHisData> queryHisWaterLevelData(String stationCode, List<String> codes, LocalDateTime startTime, LocalDateTime endTime);

    /**
     * Takes lists of start and end time strings instead of a single window.
     */
    List<SiteHisData> queryMultiHisFluxData(List<String> codes, List<String> startTime, List<String> endTime);

    /**
     * Only times, type and entity are marked not-null; startTime may be null, and endTime is a
     * list even though startTime is a single string.
     */
    List<SiteAvgData> queryTotalData(@NotNull String type, @NotNull Integer entity, @NotNull List<String> times, String startTime, List<String> endTime);

    List<SiteAvgData> queryHisDataByPeriod(String startTime, String endTime, String type, List<String> types, List<String> ids);

    //终端连接率
    StationOnlineStatisticDTO onlineStatistic(String deviceType);

    /**
     * HmsMonitorService keys the result by its entity id to match it back to the station row, so
     * the returned object must carry that id.
     */
    RainFallStationInfoWithReal rainFallStationInfoWithReal(String stationCode);

    FluxStationInfoWithReal fluxStationInfoWithReal(String stationCode);

    WaterLevelStationInfoWithReal waterLevelStationInfoWithReal(String stationCode);

    List<RainFallDataRealDTO> hourRainDataByTime(String stationCode, Long id, LocalDateTime startTime, LocalDateTime endTime);

    List<FluxRealDataDTO> realFluxDataByTime(String stationCode, Long id, LocalDateTime startTime, LocalDateTime endTime);

    /**
     * Returns a single object that bundles readings with warning information, rather than a list
     * like the rain and flux counterparts.
     */
    RealWaterLevelInfoWithWarning realWaterLevelDataByTime(String stationCode, Long entityId, LocalDateTime startTime, LocalDateTime endTime);

    List<HydrologyStationDTO> queryRealDataByMonitorType(@RequestParam("monitorType") Integer monitorType);

}
