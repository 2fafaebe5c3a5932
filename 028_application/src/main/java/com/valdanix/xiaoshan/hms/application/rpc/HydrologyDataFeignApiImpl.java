/*
 * Serves the internal Feign hydrology-data API over HTTP under "feign/hydrologyData". Most
 * endpoints pass their arguments to HydrologyDataService and wrap the returned list in
 * Result.newSuccess. queryRealFlux instead builds a MongoDB aggregation itself and runs it on the
 * "flux_data" collection to get the newest record per device. The injected beans are the only
 * shared state.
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

@RestController
@RequestMapping("feign/hydrologyData")
@Api(tags = "水文数据查询-内部")
public class HydrologyDataFeignApiImpl implements HydrologyDataFeignApi {

    private static final Logger log = LoggerFactory.getLogger(HydrologyDataFeignApiImpl.class);

    /**
     * Supplies the results for every endpoint except queryRealFlux.
     */
    @Resource
    private HydrologyDataService hydrologyDataService;

    /**
     * Only queryRealFlux uses this, to aggregate "flux_data" directly.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    @GetMapping("queryRealRainFall")
    @Override
    public Result<List<SiteRealData>> queryRealRainFall(List<String> deviceCodes, List<String> dataCodes) {
        // Both lists are passed on unchanged, and the service interface marks them @NotNull.
        List<SiteRealData> realRainFallDataList = hydrologyDataService.queryRealRFData(deviceCodes, dataCodes);
        return Result.newSuccess(realRainFallDataList);
    }

    @GetMapping("queryHisRainFallData")
    @Override
    public Result<List<MonitorHisValData>> queryHisRainFallData(String deviceCode, List<String> dataCodes, String startTime, String endTime) {
        // The time bounds stay strings here, so the service handles any parsing or format checks.
        List<MonitorHisValData> hisRainFallDataList = hydrologyDataService.queryHisRFData(deviceCode, dataCodes, startTime, endTime);
        return Result.newSuccess(hisRainFallDataList);
    }

    @GetMapping("queryRealFluxData")
    @Override
    public Result<List<SiteRealData>> queryRealFluxData(String deviceCode, List<String> dataCodes) {
        // queryRealFLData takes a list, so the single code is wrapped in a one-element list; a
        // null deviceCode becomes a list holding null.
        List<String> deviceCodes = new ArrayList<>();
        deviceCodes.add(deviceCode);
        List<SiteRealData> realFluxDataList = hydrologyDataService.queryRealFLData(deviceCodes, dataCodes);
        return Result.newSuccess(realFluxDataList);
    }

    @GetMapping("queryRealFluxDataV2")
    @Override
    public Result<List<MonitorRealData>> queryRealFlux(List<String> deviceCodes, Long duration) {
        List<MonitorRealData> res = new ArrayList<>();
        // A null list is treated like an empty one, which adds no deviceCode condition, so every
        // device with globalCode "ssll" is matched.
        if (deviceCodes == null) {
            deviceCodes = new ArrayList<>();
        }

        Criteria criteria = new Criteria();
        if (deviceCodes != null && !deviceCodes.isEmpty()) {
            // One code matches by equality and several match with $in; both select the same
            // documents.
            if (deviceCodes.size() == 1) {
                criteria.and("deviceCode").is(deviceCodes.get(0));
            } else {
                criteria.and("deviceCode").in(deviceCodes);
            }
        }
        criteria.and("globalCode").is("ssll");
        if (duration != null) {
            // duration counts minutes back from now; for example, duration 30 at 10:00:00 gives
            // collectTime >= "…09:30:00". The bound is a formatted string, so the match relies on
            // collectTime being stored in the same zero-padded pattern, where string order equals
            // time order.
            LocalDateTime time = LocalDateTime.now().minusMinutes(duration);
            criteria.and("collectTime").gte(time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }

        // 查询每个站点最新的一条数据
        AggregationResults<MonitorRealData> aggregate = mongoTemplate.aggregate(
                Aggregation.newAggregation(new AggregationOperation[]{Aggregation.match(criteria),
                        Aggregation.sort(Sort.Direction.DESC, new String[]{"collectTime"}),
                        Aggregation.group(new String[]{"deviceCode", "globalCode"})
                                .first("deviceCode").as("deviceCode")
                                .first("globalCode").as("globalCode")
                                .first("collectTime").as("collectTime")
                                .first("pushTime").as("pushTime")
                                .first("factorValue").as("value")}).withOptions(AggregationOptions.builder().allowDiskUse(true).build()),
                "flux_data", MonitorRealData.class);
        // The descending collectTime sort runs before grouping, so $first in each (deviceCode,
        // globalCode) group takes the newest document, and factorValue is mapped to value.
        // allowDiskUse lets the sort spill to disk when it is large. The mapped list holds one
        // MonitorRealData per group.
        res = aggregate.getMappedResults();
        return Result.newSuccess(res);
    }

    @GetMapping("queryHisFluxData")
    @Override
    public Result<List<MonitorHisValData>> queryHisFluxData(String deviceCode, List<String> dataCodes, String startTime, String endTime) {
        // This passes straight through to the service, in the same way as queryHisRainFallData.
        List<MonitorHisValData> hisFluxDataList = hydrologyDataService.queryHisFLData(deviceCode, dataCodes, startTime, endTime);
        return Result.newSuccess(hisFluxDataList);
    }

    @GetMapping("queryMultiHisFluxData")
    @Override
    public Result<List<SiteHisData>> queryMultiHisFluxData(List<String> deviceCodes, List<String> dataCodes, List<String> timePeriod) {
        // timePeriod is passed on as given, and the service computes the flux extreme values for
        // each device and period.
        return Result.newSuccess(hydrologyDataService.queryMultiHisFluxData(deviceCodes, dataCodes, timePeriod));
    }

    @GetMapping("queryTotalData")
    @Override
    public Result<List<SiteAvgData>> queryTotalData(String monitorSiteType, Integer dateSection, List<String> yearOrMonth, String deviceCode, List<String> dataCodes) {
        // dateSection and yearOrMonth select the interval that the service averages or totals.
        List<SiteAvgData> totalDataList = hydrologyDataService.queryTotalData(monitorSiteType, dateSection, yearOrMonth, deviceCode, dataCodes);
        return Result.newSuccess(totalDataList);
    }

    @GetMapping("queryHisDataByPeriod")
    @Override
    public Result<List<SiteAvgData>> queryHisDataByPeriod(String monitorSiteType, String startTime, String endTime, List<String> deviceCodes, List<String> dataCodes) {
        // Like queryTotalData, but the interval is an explicit startTime–endTime range over
        // several devices.
        List<SiteAvgData> totalDataList = hydrologyDataService.queryHisDataByPeriod(monitorSiteType, startTime, endTime, deviceCodes, dataCodes);
        return Result.newSuccess(totalDataList);
    }
}
