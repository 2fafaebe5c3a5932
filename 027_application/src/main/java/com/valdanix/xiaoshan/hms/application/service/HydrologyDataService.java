/*
 * Declares the hydrology query operations for water level, rainfall and flux readings and for
 * station lookups. The paginated methods take a station code with pageNo and pageSize and return
 * MyBatis-Plus Page objects. The list methods take monitor-site or device codes with data codes
 * and string time bounds. The per-station methods near the end take LocalDateTime ranges. In this
 * document, HydrologyDataFeignApiImpl calls the rainfall, flux, total and period list methods and
 * forwards its request arguments almost as received.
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

public interface HydrologyDataService {

    /**
     * 实时液位监测
     *
     */
    Page<WaterLevelRealDataDTO> queryRealWaterLevelDataPage(String stationCode, long pageNo, long pageSize);

    /**
     * 历史液位检测
     *
     */
    Page<WaterLevelRealDataDTO> queryHisWaterLevelDataPage(String stationCode, long pageNo, long pageSize, LocalDateTime startTime, LocalDateTime endTime);

    /**
     * 实时降雨检测
     *
     */
    Page<RainFallRealDataDTO> queryRealRainFallDataPage(String stationCode, long pageNo, long pageSize);

    /**
     * 历史降雨检测
     *
     */
    Page<RainFallRealDataDTO> queryHisRainFallDataPage(String stationCode, long pageNo, long pageSize, LocalDateTime startTime, LocalDateTime endTime);

    /**
     * 实时流量检测
     *
     */
    Page<FluxRealDataDTO> queryRealFluxDataPage(String stationCode, long pageNo, long pageSize);

    /**
     * 历史流量检测
     *
     */
    Page<FluxRealDataDTO> queryHisFluxDataPage(String stationCode, long pageNo, long pageSize, LocalDateTime startTime, LocalDateTime endTime);

    /**
     * 查询水文站点列表
     *
     */
    List<HydrologyStationDTO> queryHydrologyStation(String locationMeaning);

    /**
     * 按站点类型查询监测数据
     *
     */
    List<MonitorDetailDTO> queryHydrologyMonitor(Integer monitorSiteType);

    /**
     * 查询水文站点详细信息
     *
     */
    HydrologyStationDTO queryHydrologyStationById(long id);

    /**
     * 实时液位数据
     *
     */
    List<SiteRealData> queryRealWLData(@NotNull List<String> monitorSiteCodes, @NotNull List<String> dataCodes);

    /**
     * 历史液位数据
     *
     */
    List<MonitorHisValData> queryHisWLData(@NotNull String monitorSiteCode, List<String> dataCodes, @NotNull String startTime, @NotNull String endTime);

    /**
     * 实时降雨数据
     *
     */
    List<SiteRealData> queryRealRFData(@NotNull List<String> monitorSiteCodes, @NotNull List<String> dataCodes);

    /**
     * 最新的历史降雨数据
     *
     */
    List<MonitorHisValData> queryLatestHisRainData(String monitorSiteCode, Integer size);

    /**
     * 历史降雨数据
     *
     */
    List<MonitorHisValData> queryHisRFData(@NotNull String monitorSiteCode, List<String> dataCodes, @NotNull String startTime, @NotNull String endTime);

    /**
     * 实时流量数据
     *
     */
    List<SiteRealData> queryRealFLData(@NotNull List<String> monitorSiteCodes, @NotNull List<String> dataCodes);

    /**
     * 历史流量数据
     *
     */
    List<MonitorHisValData> queryHisFLData(@NotNull String monitorSiteCode, List<String> dataCodes, @NotNull String startTime, @NotNull String endTime);

    /**
     * 多条历史流量数据
     *
     */
    List<SiteHisData> queryMultiHisFluxData(List<String> monitorSiteCodes, List<String> dataCodes, List<String> timePeriod);

    /**
     * 按年或月查询总计数据
     *
     */
    List<SiteAvgData> queryTotalData(@NotNull String monitorSiteType, @NotNull Integer dateSection, @NotNull List<String> yearOrMonth, String deviceCode, List<String> dataCodes);

    /**
     * 按时间段查询历史数据
     *
     */
    List<SiteAvgData> queryHisDataByPeriod(String monitorSiteType, String startTime, String endTime, List<String> deviceCodes, List<String> dataCodes);

    /**
     * Keyed by stationCode like the paginated queries, whereas the data-list methods are keyed by
     * monitor-site or device codes.
     */
    StationOnlineStatisticDTO onlineStatistic(String stationCode);

    /**
     * The three station lookups share one signature shape and differ only in the returned type for
     * rainfall, flux and water level.
     */
    RainFallStationInfoWithReal rainFallStationInfoWithReal(String stationCode);

    FluxStationInfoWithReal fluxStationInfoWithReal(String stationCode);

    WaterLevelStationInfoWithReal waterLevelStationInfoWithReal(String stationCode);

    /**
     * Unlike queryHisRFData and the other history list methods, this takes its time range as
     * LocalDateTime rather than String, so callers pass parsed values.
     */
    List<RainFallDataRealDTO> hourRainDataByTime(String deviceCode, LocalDateTime startTime, LocalDateTime endTime);

    /**
     * Returns FluxRealDataDTO rows, the same element type that the flux Page queries return.
     */
    List<FluxRealDataDTO> realFluxDataByTime(String deviceCode, LocalDateTime startTime, LocalDateTime endTime);

    /**
     * Returns a single RealWaterLevelInfoWithWarning rather than a list, unlike the rainfall and
     * flux time-range queries above it.
     */
    RealWaterLevelInfoWithWarning realWaterLevelDataByTime(String deviceCode, LocalDateTime startTime, LocalDateTime endTime);
}
