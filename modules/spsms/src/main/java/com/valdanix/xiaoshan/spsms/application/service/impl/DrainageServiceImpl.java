/*
 * Serves per-station drainage time series and the station list. dataTotal resolves one station by
 * id through the basic-info Feign service. By timeType it then reads a year of monthly averages
 * (1), a month of daily averages (2) or a day of hourly averages (3) from MongoDB, sorted by
 * dataTime. Slot lists for quantity and average flow come from PeriodUtil. Each slot whose time
 * string equals a record's dataTime takes that record's value. An unknown timeType or a missing
 * station raises UnifiedException.
 */
package com.valdanix.xiaoshan.spsms.application.service.impl;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateSel;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.TimeValueDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainage.DrainageTotalDTO;
import com.valdanix.xiaoshan.spsms.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.spsms.application.dao.entity.DrainageDataAvg;
import com.valdanix.xiaoshan.spsms.application.service.DrainageService;
import com.valdanix.xiaoshan.spsms.application.util.PeriodUtil;

import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class DrainageServiceImpl implements DrainageService {

    @Resource
    MongoTemplate mongoTemplate;

    @Resource
    PumpGateStationFeignApi pumpGateStationFeignApi;

    /**
     * Hourly records are keyed by full timestamps in this pattern, so the day's query bounds are
     * formatted with it.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DecimalFormat df4 = new DecimalFormat("0.00");

    @Override
    public DrainageTotalDTO dataTotal(Long id, Integer timeType, String yearOrMonth) {
        DrainageTotalDTO drainageTotalDTO = new DrainageTotalDTO();
        List<TimeValueDTO> waterYield = new ArrayList<>();
        List<TimeValueDTO> averageFlow = new ArrayList<>();
        String collectName = "";
        List<Long> entityIds = new ArrayList<Long>();
        entityIds.add(id);
        List<String> timeList = new ArrayList<String>();
        timeList.add(yearOrMonth);
        // The lookup is filtered to the single id, and only the first returned station is used.
        Result<List<PumpGateSel>> stations = pumpGateStationFeignApi.getPumpGateStation(entityIds, null);
        if (!CollectionUtils.isEmpty(stations.getRet())) {
            drainageTotalDTO.setName(stations.getRet().get(0).getName());
            Query query = new Query();
            query.addCriteria(Criteria.where("deviceCode").is(stations.getRet().get(0).getCode()));
            if (timeType == 1) {
                waterYield = PeriodUtil.getMonth(timeList);
                averageFlow = PeriodUtil.getMonth(timeList);
                // yearOrMonth is a year here, so month keys run from "-01" to "-12" by string
                // order.
                query.addCriteria(Criteria.where("dataTime").gte(yearOrMonth + "-01").lte(yearOrMonth + "-12")).with(Sort.by(Sort.Direction.ASC, "dataTime"));
                collectName = "drainage_month_avg";
            } else if (timeType == 2) {
                waterYield = PeriodUtil.getDay(timeList);
                averageFlow = PeriodUtil.getDay(timeList);
                // yearOrMonth is a month here. "-31" as the upper bound covers every day of any
                // month by string comparison.
                query.addCriteria(Criteria.where("dataTime").gte(yearOrMonth + "-01").lte(yearOrMonth + "-31")).with(Sort.by(Sort.Direction.ASC, "dataTime"));
                collectName = "drainage_day_avg";
            } else if (timeType == 3) {
                waterYield = PeriodUtil.getHour(timeList);
                averageFlow = PeriodUtil.getHour(timeList);
                LocalDateTime startTime = LocalDateTime.parse(yearOrMonth + " 00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                // The end is the last nanosecond of the day, which formats as 23:59:59, so the
                // inclusive range spans the whole day.
                LocalDateTime endTime = startTime.plusDays(1).minusNanos(1);
                query.addCriteria(Criteria.where("dataTime").gte(df.format(startTime)).lte(df.format(endTime))).with(Sort.by(Sort.Direction.ASC, "dataTime"));
                collectName = "drainage_hour_avg";
            } else {
                // An unsupported timeType fails before any query runs.
                throw new UnifiedException("请传入正确时间段值！");
            }
            List<DrainageDataAvg> factorData = mongoTemplate.find(query, DrainageDataAvg.class, collectName);

            // Records are grouped by dataTime. If several share a time, only the first is used.
            Map<String, List<DrainageDataAvg>> drainageDataMap = factorData.stream().collect(Collectors.groupingBy(DrainageDataAvg::getDataTime));
            // This local formatter shadows the static one, so formatting here uses no shared
            // instance.
            DecimalFormat df4 = new DecimalFormat("0.00");
            waterYield.forEach(e -> {
                if (drainageDataMap.get(e.getTime()) != null) {
                    // A record with a null quantity sets the slot to "". Slots without a record
                    // keep the value PeriodUtil gave them.
                    e.setValue(drainageDataMap.get(e.getTime()).get(0).getWaterQuantity() == null ? "" :
                            df4.format(drainageDataMap.get(e.getTime()).get(0).getWaterQuantity()));
                }
            });
            averageFlow.forEach(e -> {
                if (drainageDataMap.get(e.getTime()) != null) {
                    e.setValue(drainageDataMap.get(e.getTime()).get(0).getAverageFlow() == null ? "" :
                            df4.format(drainageDataMap.get(e.getTime()).get(0).getAverageFlow()));
                }
            });
            drainageTotalDTO.setWaterYield(waterYield);
            drainageTotalDTO.setAverageFlow(averageFlow);
        } else {
            // Also thrown when the Feign result list is null or empty.
            throw new UnifiedException(UnifiedExceptionEnum.STATION_NOT_EXIST);
        }
        return drainageTotalDTO;
    }

    @Override
    public List<PumpGateSel> getDrainageStation() {
        // Null filters return every station, passed straight through without further processing.
        Result<List<PumpGateSel>> stations = pumpGateStationFeignApi.getPumpGateStation(null, null);
        return stations.getRet();
    }

}
