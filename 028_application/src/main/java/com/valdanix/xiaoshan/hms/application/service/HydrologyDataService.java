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

/**
 * Queries real-time, historical and aggregated water level, rainfall and flux data, plus station
 * info.
 */
public interface HydrologyDataService {

    /**
     * 分页查询实时水位数据
     * @param deviceCode
     */
    Page<WaterLevelRealDataDTO> queryRealWaterLevelDataPage(String deviceCode, long pageNo, long pageSize);

    /**
     * 查询历史水位数据
     * @param deviceCode
     */
    Page<WaterLevelRealDataDTO> queryHisWaterLevelDataPage(String deviceCode, long pageNo, long pageSize, LocalDateTime startTime, LocalDateTime endTime);

    /**
     * 分页查询实时雨量数据
     * @param deviceCode
     */
    Page<RainFallRealDataDTO> queryRealRainFallDataPage(String deviceCode, long pageNo, long pageSize);

    /**
     * 分页查询历史雨量数据
     * @param deviceCode
     */
    Page<RainFallRealDataDTO> queryHisRainFallDataPage(String deviceCode, long pageNo, long pageSize, LocalDateTime startTime, LocalDateTime endTime);

    /**
     * 分页查询实时流量流速数据
     * @param deviceCode
     */
    Page<FluxRealDataDTO> queryRealFluxDataPage(String deviceCode, long pageNo, long pageSize);

    /**
     * 分页查询历史流量流速数据
     * @param deviceCode
     */
    Page<FluxRealDataDTO> queryHisFluxDataPage(String deviceCode, long pageNo, long pageSize, LocalDateTime startTime, LocalDateTime endTime);

    /**
     * Lists hydrology stations of the given site type.
     */
    List<HydrologyStationDTO> queryHydrologyStation(String monitorSiteType);

    /**
     * 获取水位雨量流量监测点位
     * @param monitorType
     * @return
     */
    List<MonitorDetailDTO> queryHydrologyMonitor(Integer monitorType);

    /**
     * 查询监测点信息 无属性
     * @param id
     * @return
     */
    HydrologyStationDTO queryHydrologyStationById(long id);

    /**
     * 查询实时水位
     * @param deviceCodes 设备编号
     * @param dataCodes 数据项编号
     * @return
     */
    List<SiteRealData> queryRealWLData(@NotNull List<String> deviceCodes, @NotNull List<String> dataCodes);

    /**
     * 查询历史水位
     * @param deviceCode
     * @param dataCodes
     * @param startTime
     * @param endTime
     * @return
     */
    List<MonitorHisValData> queryHisWLData(@NotNull String deviceCode, List<String>dataCodes, @NotNull String startTime, @NotNull String endTime);

    /**
     * 查询实时雨量
     * @param deviceCodes 设备编号
     * @param dataCodes 数据项编号
     * @return
     */
    List<SiteRealData> queryRealRFData(@NotNull List<String> deviceCodes, @NotNull List<String> dataCodes);

    /**
     * 查询历史雨量
     * @param deviceCode
     * @param dataCodes
     * @param startTime
     * @param endTime
     * @return
     */
    List<MonitorHisValData> queryHisRFData(@NotNull String deviceCode, List<String>dataCodes, @NotNull String startTime, @NotNull String endTime);

    /**
     * 查询实时流量
     * @param deviceCodes 设备编号
     * @param dataCodes 数据项编号
     * @return
     */
    List<SiteRealData> queryRealFLData(@NotNull List<String> deviceCodes, @NotNull List<String> dataCodes);

    /**
     * 查询历史流量
     * @param deviceCode
     * @param dataCodes
     * @param startTime
     * @param endTime
     * @return
     */
    List<MonitorHisValData> queryHisFLData(@NotNull String deviceCode, List<String>dataCodes, @NotNull String startTime, @NotNull String endTime);

    /**
     * 查询多个监测点多个时间内的流量最值数据
     * @param deviceCodes
     * @param dataCodes
     * @param timePeriod 时间段
     * @return
     */
    List<SiteHisData> queryMultiHisFluxData(List<String> deviceCodes, List<String> dataCodes, List<String> timePeriod);

    /**
     * 查询区间平均、累计数据
     * @param monitorSiteType
     * @param dateSection 时间范围
     * @param yearOrMonth
     * @param deviceCode
     * @param dataCodes
     * @return List<SiteAvgData>
     */
    List<SiteAvgData> queryTotalData(@NotNull String monitorSiteType, @NotNull Integer dateSection, @NotNull List<String> yearOrMonth, String deviceCode, List<String> dataCodes);

    /**
     * 查询区间内平均/累计
     * @param startTime
     * @param endTime
     * @return
     */
    List<SiteAvgData> queryHisDataByPeriod(String monitorSiteType, String startTime, String endTime, List<String> deviceCodes, List<String> dataCodes);

    /**
     * 监测点位在线统计信息
     * @param monitorSiteType
     * @return
     */
    StationOnlineStatisticDTO onlineStatistic(String monitorSiteType);

    /**
     * 雨量站基础信息
     * @param deviceCode
     * @return
     */
    RainFallStationInfoWithReal rainFallStationInfoWithReal(String deviceCode);

    /**
     * 流量站基础信息
     * @param deviceCode
     * @return
     */
    FluxStationInfoWithReal fluxStationInfoWithReal(String deviceCode);

    /**
     * 水位站基础信息
     * @param deviceCode
     * @return
     */
    WaterLevelStationInfoWithReal waterLevelStationInfoWithReal(String deviceCode);

    /**
     * 一段时间内小时雨量情况
     * @param deviceCode
     * @param startTime
     * @param endTime
     * @return
     */
    List<RainFallDataRealDTO> hourRainDataByTime(String deviceCode, LocalDateTime startTime, LocalDateTime endTime);

    /**
     * 一段时间内实时流量情况
     * @param deviceCode
     * @param startTime
     * @param endTime
     * @return
     */
    List<FluxRealDataDTO> realFluxDataByTime(String deviceCode, LocalDateTime startTime, LocalDateTime endTime);

    /**
     * 一段时间内实时水位详情
     * @param deviceCode
     * @param startTime
     * @param endTime
     * @return
     */
    RealWaterLevelInfoWithWarning realWaterLevelDataByTime(String deviceCode, LocalDateTime startTime, LocalDateTime endTime);

}
