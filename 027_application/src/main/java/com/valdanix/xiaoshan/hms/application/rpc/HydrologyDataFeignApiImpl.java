/*
 * Serves the internal hydrology endpoints under feign/hydrologyData and implements
 * HydrologyDataFeignApi. Most handlers pass their arguments straight to HydrologyDataService and
 * wrap the returned list with Result.newSuccess, so filtering, validation and empty-result
 * behavior come from the service. The exception is queryRealFlux. It builds its own MongoDB
 * criteria and runs an aggregation over the flux_data collection through MongoTemplate, returning
 * the newest flux reading for each device. Both collaborators are injected through @Resource, and
 * the handlers keep no per-request state.
 */
package com.valdanix.xiaoshan.hms.application.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorHisValData;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorRealData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteAvgData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteHisData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteRealData;
import com.valdanix.xiaoshan.hms.api.rpc.HydrologyDataFeignApi;
import com.valdanix.xiaoshan.hms.application.service.HydrologyDataService;

import io.swagger.annotations.Api;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationOptions;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "水文数据查询-内部")
@RestController
@RequestMapping("feign/hydrologyData")
public class HydrologyDataFeignApiImpl implements HydrologyDataFeignApi {

    private static final Logger log = LoggerFactory.getLogger(HydrologyDataFeignApiImpl.class);

    /**
     * Backs every endpoint except queryRealFlux.
     */
    @Resource
    private HydrologyDataService hydrologyDataService;

    /**
     * Used only by queryRealFlux, which reads flux_data directly rather than going through the
     * service.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    @Override
    @GetMapping("queryRealRainFall")
    public Result<List<SiteRealData>> queryRealRainFall(List<String> deviceCodes, List<String> dataCodes) {
        List<SiteRealData> realRainFallDataList = hydrologyDataService.queryRealRFData(deviceCodes, dataCodes);
        return Result.newSuccess(realRainFallDataList);
    }

    @Override
    @GetMapping("queryLatestHisRainData")
    public Result<List<MonitorHisValData>> queryLatestHisRainData(String deviceCode, Integer limit) {
        // The limit argument goes to the service's size parameter unchanged, including when it is
        // null.
        return Result.newSuccess(hydrologyDataService.queryLatestHisRainData(deviceCode, limit));
    }

    @Override
    @GetMapping("queryHisRainFallData")
    public Result<List<MonitorHisValData>> queryHisRainFallData(String deviceCode, List<String> dataCodes, String startTime, String endTime) {
        List<MonitorHisValData> hisRainFallDataList = hydrologyDataService.queryHisRFData(deviceCode, dataCodes, startTime, endTime);
        return Result.newSuccess(hisRainFallDataList);
    }

    @Override
    @GetMapping("queryRealFluxData")
    public Result<List<SiteRealData>> queryRealFluxData(String deviceCode, List<String> dataCodes) {
        // The service takes a list of codes, so the single deviceCode is wrapped in a one-element
        // list; a null deviceCode becomes a list holding null, not an empty list.
        List<String> deviceCodes = new ArrayList<>();
        deviceCodes.add(deviceCode);
        List<SiteRealData> realFluxDataList = hydrologyDataService.queryRealFLData(deviceCodes, dataCodes);
        return Result.newSuccess(realFluxDataList);
    }

    @Override
    @GetMapping("queryRealFluxDataV2")
    public Result<List<MonitorRealData>> queryRealFlux(List<String> deviceCodes, Long duration) {
        List<MonitorRealData> res = new ArrayList<>();
        // A null list is treated like an empty one: with no codes, no deviceCode condition is
        // added below and the match covers every device.
        if (deviceCodes==null) {
            deviceCodes = new ArrayList<>();
        }
        Criteria criteria = new Criteria();
        if (deviceCodes!=null && !deviceCodes.isEmpty()){
            // One code uses an equality match and several codes use $in; both select the same
            // documents.
            if (deviceCodes.size() == 1) {
                criteria.and("deviceCode").is(deviceCodes.get(0));
            } else {
                criteria.and("deviceCode").in(deviceCodes);
            }
        }
        // Every query is limited to this fixed globalCode, so the grouping by deviceCode and
        // globalCode yields at most one row per device.
        criteria.and("globalCode").is("ssll");
        if (duration != null) {
            // duration counts minutes back from the server's local time: duration 30 at 10:00:00
            // gives collectTime >= 09:30:00 of the same day. The bound is a formatted string, so
            // it orders correctly only against collectTime values stored in the same yyyy-MM-dd
            // HH:mm:ss form.
            LocalDateTime time = LocalDateTime.now().minusMinutes(duration);

            criteria.and("collectTime").gte(time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }

        // newest record per device and global code
        AggregationResults<MonitorRealData> aggregate = mongoTemplate.aggregate(Aggregation
                .newAggregation(
                        Aggregation.match(criteria),
                        Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                        Aggregation.group("deviceCode", "globalCode").
                                first("deviceCode").as("deviceCode").
                                first("globalCode").as("globalCode").
                                first("collectTime").as("collectTime").
                                first("pushTime").as("pushTime").
                                first("factorValue").as("value")
                ).
                        withOptions(AggregationOptions.builder().allowDiskUse(true).build())
                , "flux_data", MonitorRealData.class);

        // Because matches are sorted newest-first before grouping, each first(...) takes its field
        // from the latest record in the group, and factorValue is renamed to value to fill
        // MonitorRealData. allowDiskUse lets the sort spill to disk on large data. An empty match
        // gives an empty list.
        res = aggregate.getMappedResults();

        return Result.newSuccess(res);
    }

    @Override
    @GetMapping("queryHisFluxData")
    public Result<List<MonitorHisValData>> queryHisFluxData(String deviceCode, List<String> dataCodes, String startTime, String endTime) {
        List<MonitorHisValData> hisFluxDataList = hydrologyDataService.queryHisFLData(deviceCode, dataCodes, startTime, endTime);
        return Result.newSuccess(hisFluxDataList);
    }

    @Override
    @GetMapping("queryMultiHisFluxData")
    public Result<List<SiteHisData>> queryMultiHisFluxData(List<String> deviceCodes, List<String> dataCodes, List<String> timePeriod) {
        // All three lists reach the service as received, with no null or empty handling here.
        return Result.newSuccess(hydrologyDataService.queryMultiHisFluxData(deviceCodes, dataCodes, timePeriod));
    }

    @Override
    @GetMapping("queryTotalData")
    public Result<List<SiteAvgData>> queryTotalData(String monitorSiteType, Integer dateSection, List<String> yearOrMonth, String deviceCode, List<String> dataCodes) {
        // Every argument, including dateSection and yearOrMonth, reaches the service unchecked, so
        // request nulls go straight to parameters the service interface marks @NotNull.
        List<SiteAvgData> totalDataList = hydrologyDataService.queryTotalData(monitorSiteType, dateSection, yearOrMonth, deviceCode, dataCodes);
        return Result.newSuccess(totalDataList);
    }

    @Override
    @GetMapping("queryHisDataByPeriod")
    public Result<List<SiteAvgData>> queryHisDataByPeriod(String monitorSiteType, String startTime, String endTime, List<String> deviceCodes, List<String> dataCodes) {
        List<SiteAvgData> totalDataList = hydrologyDataService.queryHisDataByPeriod(monitorSiteType, startTime, endTime, deviceCodes, dataCodes);
        return Result.newSuccess(totalDataList);
    }
}
