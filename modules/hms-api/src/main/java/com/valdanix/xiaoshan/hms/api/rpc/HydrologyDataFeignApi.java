/*
 * Declares a Spring Cloud OpenFeign client for the service registered as hms. Each method call
 * becomes an HTTP GET under /feign/hydrologyData/, with its arguments sent as query parameters and
 * the reply body read back into a Result. The queries cover real-time readings, history between a
 * start and end time, and aggregates by period or year and month. When a call fails and Feign's
 * fallback is in effect, the HydrologyDataCallBack bean answers instead. The interface keeps no
 * state, so calls need no order.
 */
package com.valdanix.xiaoshan.hms.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.hms.api.dto.HydrologyStationDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorHisValData;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorRealData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteAvgData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteHisData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteRealData;
import com.valdanix.xiaoshan.hms.api.rpc.callback.HydrologyDataCallBack;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Because HydrologyDataCallBack implements this interface, any method added here also needs an
 * override there, or the fallback class stops compiling.
 */
@FeignClient(name = "hms", fallback = HydrologyDataCallBack.class)
public interface HydrologyDataFeignApi {

    /**
     * The times are typed as LocalDateTime here, while the other history queries take String
     * times. Feign writes them as yyyy-MM-dd HH:mm:ss, the form the server reads.
     */
    @GetMapping("/feign/hydrologyData/queryHisWaterLevelData")
    Result<List<SiteHisData>> queryHisWaterLevelData(@RequestParam(value = "deviceCode", required = false) String deviceCode, @RequestParam(value = "dataCodes", required = false) List<String> dataCodes,
                                                     @RequestParam(value = "startTime") @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss") LocalDateTime startTime,
                                                     @RequestParam(value = "endTime") @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss") LocalDateTime endTime);

    /**
     * A list argument is sent as one query parameter repeated per element. A null optional
     * argument is left out of the URL, so the server sees it as absent.
     */
    @GetMapping("/feign/hydrologyData/queryRealRainFall")
    Result<List<SiteRealData>> queryRealRainFall(@RequestParam(value = "deviceCodes", required = false) List<String> deviceCodes, @RequestParam(value = "dataCodes", required = false) List<String> dataCodes);

    /**
     * Unlike the water-level history query, the times go out as plain strings, so the caller must
     * format them the way the server parses them. deviceCode has no required=false here.
     */
    @GetMapping("/feign/hydrologyData/queryHisRainFallData")
    Result<List<MonitorHisValData>> queryHisRainFallData(@RequestParam(value = "deviceCode") String deviceCode, @RequestParam(value = "dataCodes", required = false) List<String> dataCodes,
                                                         @RequestParam(value = "startTime") String startTime, @RequestParam(value = "endTime") String endTime);

    /**
     * The reply is a list of untyped maps rather than a DTO, so callers must read each field by
     * key.
     */
    @GetMapping("/feign/hydrologyData/queryHisRainByTime")
    Result<List<Map<String, Object>>> queryHisRainByTime(@RequestParam("startTime") String startTime, @RequestParam("endTime") String endTime);

    /**
     * This query takes a single deviceCode, while the V2 query below takes a list.
     */
    @GetMapping("/feign/hydrologyData/queryRealFluxData")
    Result<List<SiteRealData>> queryRealFluxData(@RequestParam(value = "deviceCode", required = false) String deviceCode, @RequestParam(value = "dataCodes", required = false) List<String> dataCodes);

    /**
     * The Java parameter is a list, but it is sent under the query name deviceCode once per
     * element, so codes A and B give deviceCode=A&deviceCode=B. The server binds the query name,
     * not the Java name.
     */
    @GetMapping("/feign/hydrologyData/queryRealFluxDataV2")
    Result<List<MonitorRealData>> queryRealFlux(@RequestParam(value = "deviceCode", required = false) List<String> deviceCodes, @RequestParam(value = "duration", required = false) Long duration);

    @GetMapping("/feign/hydrologyData/queryHisFluxData")
    Result<List<MonitorHisValData>> queryHisFluxData(@RequestParam(value = "deviceCode") String deviceCode, @RequestParam(value = "dataCodes", required = false) List<String> dataCodes,
                                                     @RequestParam(value = "startTime") String startTime, @RequestParam(value = "endTime") String endTime);

    /**
     * timePeriod is required and goes out as a repeated parameter. The interface puts no limit on
     * how many entries it holds.
     */
    @GetMapping("/feign/hydrologyData/queryMultiHisFluxData")
    Result<List<SiteHisData>> queryMultiHisFluxData(@RequestParam(value = "deviceCodes", required = false) List<String> deviceCodes, @RequestParam(value = "dataCodes", required = false) List<String> dataCodes,
                                                    @RequestParam("timePeriod") List<String> timePeriod);

    /**
     * monitorSiteType, dateSection and yearOrMonth are required, while deviceCode and dataCodes
     * may be null and are then omitted.
     */
    @GetMapping("/feign/hydrologyData/queryTotalData")
    Result<List<SiteAvgData>> queryTotalData(@RequestParam("monitorSiteType") String monitorSiteType, @RequestParam("dateSection") Integer dateSection, @RequestParam("yearOrMonth") List<String> yearOrMonth,
                                             @RequestParam(value = "deviceCode", required = false) String deviceCode, @RequestParam(value = "dataCodes", required = false) List<String> dataCodes);

    @GetMapping("/feign/hydrologyData/queryHisDataByPeriod")
    Result<List<SiteAvgData>> queryHisDataByPeriod(@RequestParam("monitorSiteType") String monitorSiteType, @RequestParam("startTime") String startTime,
                                                   @RequestParam("endTime") String endTime, @RequestParam(value = "deviceCodes", required = false) List<String> deviceCodes,
                                                   @RequestParam(value = "dataCodes", required = false) List<String> dataCodes);

    /**
     * The only argument is required, and the reply is typed as station DTOs rather than site data.
     */
    @GetMapping("/feign/hydrologyData/queryRealDataByMonitorType")
    Result<List<HydrologyStationDTO>> queryRealDataByMonitorType(@RequestParam(value = "monitorType") Integer monitorType);
}
