/*
 * Turns one hour of cumulative rain gauge readings into an hourly rainfall value per device.
 * rainHourStatistic reads the hour's readings from MongoDB and subtracts each device's earliest
 * reading from its latest. It then writes three outputs: new factor documents to the rainfall_data
 * collection, one real-time row per device through HmsRealDataService, and one warning check per
 * linked hydrology station sent to the warning service on the executor. Existing real-time rows
 * are loaded first so that a device's row is updated in place rather than duplicated.
 */
package com.valdanix.xiaoshan.hms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.HydrologyMonitorTypeEnum;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningMonitorData;
import com.valdanix.xiaoshan.ewc.api.enums.WarningFromTypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningItemEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningTypeEnum;
import com.valdanix.xiaoshan.ewc.api.rpc.EwcWarningMonitorFeignApi;
import com.valdanix.xiaoshan.hms.application.dao.entity.HmsRealData;
import com.valdanix.xiaoshan.hms.application.dao.entity.HydrologyStation;
import com.valdanix.xiaoshan.hms.application.dao.entity.RainFallFactorData;
import com.valdanix.xiaoshan.hms.application.dao.entity.RainFallRealData;
import com.valdanix.xiaoshan.hms.application.dao.mapper.HydrologyStationMapper;
import com.valdanix.xiaoshan.hms.application.service.HmsDataStatisticService;
import com.valdanix.xiaoshan.hms.application.service.HmsRealDataService;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class HmsDataStatisticServiceImpl implements HmsDataStatisticService {

    final static long RAIN_DATA_INTERVAL = 1l;

    /**
     * The formatter is immutable, so one static instance serves all calls; the same pattern both
     * queries and writes the string collectTime values.
     */
    final static DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Resource
    private HydrologyStationMapper hydrologyStationMapper;

    @Resource
    private MongoTemplate mongoTemplate;

    @Resource
    private ThreadPoolTaskExecutor taskExecutor;

    @Resource
    private EwcWarningMonitorFeignApi ewcWarningMonitorFeignApi;

    @Resource
    private HmsRealDataService hmsRealDataService;

    /**
     * Expects time as "yyyy-MM-dd HH"; any other form fails in LocalDateTime.parse.
     */
    @Override
    public void rainHourStatistic(String time) {
        // 入参格式：yyyy-MM-dd HH
        // 获取小时整点时间，方便查询和转换
        LocalDateTime subTime = LocalDateTime.parse(time + ":00:00", df);
        // 获取这个小时内的首次数据
        LocalDateTime startTime = subTime.plusMinutes(1);
        // Example for hour 08: the window runs from 08:01:00 to 09:01:00 with both ends included,
        // and results are stamped 09:00:00; a reading at exactly 09:01:00 therefore also falls in
        // the next hour's window.
        LocalDateTime endTime = startTime.plusHours(1);
        String collectTime = endTime.withMinute(0).withSecond(0).format(df);

        // collectTime is compared as text, which matches time order only because the fixed-width
        // pattern is used on both sides.
        List<RainFallRealData> rainFallRealDatas = mongoTemplate.find(new Query()
                .addCriteria(Criteria.where("collectTime").gte(startTime.format(df)).lte(endTime.format(df)))
                .addCriteria(Criteria.where("globalCode").is("ljyl")), RainFallRealData.class);

        // 如果没有数据直接返回
        if (rainFallRealDatas.isEmpty())
            return;

        // 收集实时数据
        List<HmsRealData> dataList = new ArrayList<>();

        // 获取到不同设备的累计雨量
        Map<String, List<RainFallRealData>> rainMap = rainFallRealDatas.stream()
                .collect(Collectors.groupingBy(RainFallRealData::getDeviceCode));

        List<RainFallFactorData> rainFallFactorDatas = new ArrayList<>();

        List<WarningMonitorData> wmds = new ArrayList<>();

        Map<String,Long> realDataMap = new HashMap<>();
        // Existing real-time rows of this monitor type are indexed by "deviceCode:globalCode" so
        // each device's hourly row can reuse its id; Collectors.toMap throws IllegalStateException
        // if two rows share a key.
        List<HmsRealData> realDataList = hmsRealDataService.list(new LambdaQueryWrapper<HmsRealData>().eq(HmsRealData::getMonitorType,HydrologyMonitorTypeEnum.THREE.getType()));
        if(!CollectionUtils.isEmpty(realDataList)){
            realDataMap.putAll(realDataList.stream().collect(Collectors.toMap(e-> e.getDeviceCode()+":"+e.getGlobalCode(),HmsRealData::getId)));
        }
        rainMap.forEach((k, v) -> {
            // Sorting newest first puts the latest reading at index 0 and the earliest at the end;
            // groupingBy only creates non-empty groups, so both indexes exist.
            List<RainFallRealData> data = v.stream()
                    .sorted(Comparator.comparing(RainFallRealData::getCollectTime).reversed()).collect(Collectors.toList());
            HmsRealData realData = new HmsRealData();
            LocalDateTime now = LocalDateTime.now();
            RainFallRealData last = data.get(0);
            RainFallRealData first = data.get(data.size() - 1);
            // 获取每小时雨量
            RainFallFactorData factorData = new RainFallFactorData();
            factorData.setCreateTime(collectTime);
            factorData.setDeviceCode(k);
            factorData.setCollectTime(collectTime);
            factorData.setDeviceFactorCode(last.getDeviceFactorCode());
            factorData.setGlobalCode("hljyl");
            factorData.setLevel("1");
            factorData.setChange("1");
            // This timestamp marks the start of the hour in the server's zone, while collectTime
            // marks the end of the hour.
            factorData.setCreateTimeStamp(subTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            factorData.setPushTime(now.format(df));
            if (data.size() == 1) {
                factorData.setFactorValue(last.getFactorValue() - first.getFactorValue());
            } else {
                // The hourly value is the rise in the cumulative gauge, e.g. 12.5 - 10.0 = 2.5. A
                // single reading shows no rise, so the hour's value is zero. A null factor value on
                // either reading throws on unboxing.
                factorData.setFactorValue(last.getFactorValue() - first.getFactorValue());
            }
            // 组装实时数据，因子值转为字符串保存
            realData.setFactorValue(factorData.getFactorValue()!=null ? String.valueOf(factorData.getFactorValue()):"");
            realData.setCollectTime(LocalDateTime.parse(collectTime, df));
            realData.setDeviceCode(k);
            realData.setDeviceFactorCode(last.getDeviceFactorCode());
            realData.setGlobalCode("hljyl");
            realData.setPushTime(now);
            realData.setUpdateTime(now);
            realData.setMonitorType(HydrologyMonitorTypeEnum.THREE.getType());

            // The key uses the "hljyl" global code set above, so only an earlier hourly row for
            // this device matches; without a match the id stays unset and saveOrUpdateBatch
            // inserts a new row.
            if(realDataMap!=null && realDataMap.get(factorData.getDeviceCode()+":"+factorData.getGlobalCode())!=null){
                realData.setId(realDataMap.get(factorData.getDeviceCode()+":"+factorData.getGlobalCode()));
            }
            dataList.add(realData);
            rainFallFactorDatas.add(factorData);
            // One warning item is built for every station bound to this device, so a device shared
            // by several stations raises several checks with the same value.
            List<HydrologyStation> hydrologyStations = hydrologyStationMapper.selectList(new LambdaQueryWrapper<HydrologyStation>()
                    .eq(HydrologyStation::getMonitorDeviceCode, factorData.getDeviceCode()));
            if (!hydrologyStations.isEmpty()) {
                for (HydrologyStation station : hydrologyStations) {
                    WarningMonitorData wmd = new WarningMonitorData();
                    wmd.setCollectTime(LocalDateTime.parse(collectTime, df));
                    wmd.setEntityId(station.getEntityId());
                    wmd.setEntityType(EntityTypeEnum.RAINFALL_STATION.getType());
                    wmd.setFromType(WarningFromTypeEnum.FROM_HMS_STATION.getType());
                    wmd.setWarningItem(WarningItemEnum.HMS_RAIN_HLJYL.getType());
                    wmd.setWarningType(WarningTypeEnum.DATA.getType());
                    wmd.setWarningItemValue(factorData.getFactorValue() + "");
                    wmds.add(wmd);
                }
            }
        });
        if (!rainFallFactorDatas.isEmpty()) {
            // Factor documents are always inserted as new documents, so running the same hour
            // twice stores its value twice in rainfall_data, unlike the real-time rows, which are
            // matched by id.
            mongoTemplate.insert(rainFallFactorDatas, "rainfall_data");
        }
        if(!wmds.isEmpty()) {
            wmds.forEach(warningData -> {
                // The futures are not kept, so this method returns without waiting for the warning
                // calls and never sees their failures.
                taskExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        ewcWarningMonitorFeignApi.dealWarning(warningData);
                    }
                });
            });
        }
        //处理保存实时数据
        if(!CollectionUtils.isEmpty(dataList)){
            // This runs after the warnings are submitted, so the warning service may be called
            // before these rows are saved.
            hmsRealDataService.saveOrUpdateBatch(dataList);
        }
    }
}
