/*
 * Answers for the hms hydrology Feign client when the client falls back. No method reads its
 * arguments or reaches the network, so the reply is identical for any input. Spring Cloud
 * OpenFeign resolves the class named in the client's fallback attribute as a bean from the
 * context, which is why the class carries @Component.
 */
package com.valdanix.xiaoshan.hms.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.hms.api.dto.HydrologyStationDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorHisValData;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorRealData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteAvgData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteHisData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteRealData;
import com.valdanix.xiaoshan.hms.api.rpc.HydrologyDataFeignApi;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Fallback for HydrologyDataFeignApi. Every method returns the shared callbackResult
 * inherited from AbstractClientCallback, whatever arguments it is given, so callers cannot tell a
 * fallback reply apart by its content.
 */
@Component
public class HydrologyDataCallBack extends AbstractClientCallback implements HydrologyDataFeignApi {
    /**
     * The same field is returned from methods whose Result element types differ. That compiles
     * only because of how callbackResult is declared in AbstractClientCallback, so narrowing its
     * type there would break these returns.
     */
    @Override
    public Result<List<SiteHisData>> queryHisWaterLevelData(String deviceCode, List<String> dataCodes, LocalDateTime startTime, LocalDateTime endTime) {
        return callbackResult;
    }

    @Override
    public Result<List<SiteRealData>> queryRealRainFall(List<String> deviceCodes, List<String> dataCodes) {
        return callbackResult;
    }

    @Override
    public Result<List<MonitorHisValData>> queryHisRainFallData(String deviceCode, List<String> dataCodes, String startTime, String endTime) {
        return callbackResult;
    }

    /**
     * Here too the shared object is handed back, not a Result built for this call. Any change a
     * caller makes to it would be seen by later fallback replies.
     */
    @Override
    public Result<List<Map<String, Object>>> queryHisRainByTime(String startTime, String endTime) {
        return callbackResult;
    }

    @Override
    public Result<List<SiteRealData>> queryRealFluxData(String deviceCode, List<String> dataCodes) {
        return callbackResult;
    }

    /**
     * Returns the shared callbackResult, like the other methods.
     */
    @Override
    public Result<List<MonitorRealData>> queryRealFlux(List<String> deviceCodes, Long duration) {
        return callbackResult;
    }

    /**
     * The times are ignored, so a fallback reply for any range looks the same.
     */
    @Override
    public Result<List<MonitorHisValData>> queryHisFluxData(String deviceCode, List<String> dataCodes, String startTime, String endTime) {
        return callbackResult;
    }

    @Override
    public Result<List<SiteHisData>> queryMultiHisFluxData(List<String> deviceCodes, List<String> dataCodes, List<String> timePeriod) {
        return callbackResult;
    }

    @Override
    public Result<List<SiteAvgData>> queryTotalData(String monitorSiteType, Integer dateSection, List<String> yearOrMonth, String deviceCode, List<String> dataCodes) {
        return callbackResult;
    }

    @Override
    public Result<List<SiteAvgData>> queryHisDataByPeriod(String monitorSiteType, String startTime, String endTime,
                                                          List<String> deviceCodes, List<String> dataCodes) {
        return callbackResult;
    }

    /**
     * Even the station query returns the shared field, not a station list.
     */
    @Override
    public Result<List<HydrologyStationDTO>> queryRealDataByMonitorType(Integer monitorType) {
        return callbackResult;
    }
}
