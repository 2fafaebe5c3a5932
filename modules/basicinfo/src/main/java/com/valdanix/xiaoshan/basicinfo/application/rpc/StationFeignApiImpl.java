/*
 * Reports station connectivity for the station kinds a caller asks for, and lists rainfall
 * stations. findStationStatus walks a fixed series of blocks, each guarded by one type code from
 * EntityTypeEnum. A block that fires reads its stations through one service and adds to shared
 * running totals of online, offline and all stations, and a whole-number online percentage is
 * derived from those totals. Water level, rainfall and flow stations all come from the hydrology
 * service, told apart only by monitor type, and findRainStation reuses the rainfall monitor type
 * to build detail DTOs.
 */
package com.valdanix.xiaoshan.basicinfo.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.StationStatusData;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.HydrologyMonitorTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.StationFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.GateStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.HydrologyStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.PumpGateStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterQualityStation;
import com.valdanix.xiaoshan.basicinfo.application.service.GateStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.HydrologyStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.PumpGateStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.WaterQualityStationService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * 各类站点服务
 */
@Slf4j
@RestController
@Api(tags = "各类站点")
public class StationFeignApiImpl implements StationFeignApi {

    /**
     * One injected service per station table; the hydrology service serves three station kinds.
     */
    @Resource
    PumpGateStationService pumpGateStationService;
    @Resource
    GateStationService gateStationService;
    @Resource
    WaterQualityStationService waterQualityStationService;
    @Resource
    HydrologyStationService hydrologyStationService;

    @Override
    public Result<StationStatusData> findStationStatus(List<Integer> typeList) {
        // typeList must not be null, since every block calls contains on it; a type repeated in
        // the list changes nothing because each block checks it once.
        StationStatusData dto = new StationStatusData();

        int onlineNum = 0;
        int offLineNum = 0;
        int netWorkRate = 0;
        int stationNum = 0;

        if (typeList.contains(EntityTypeEnum.WATER_QUALITY_STATION.getType())) {
            // 水质站
            List<WaterQualityStation> stationList = waterQualityStationService.list();
            // A station is offline when isOnline is null or 0 and online only when it is 1, so any
            // other value counts in stationNum but in neither tally; for isOnline values 1, 0,
            // null and 2 this gives online 1, offline 2, total 4.
            offLineNum = offLineNum + (int) stationList.stream().filter(e -> (e.getIsOnline() == null || e.getIsOnline() == 0)).count();
            onlineNum = onlineNum + (int) stationList.stream().filter(e -> (e.getIsOnline() != null && e.getIsOnline() == 1)).count();
            stationNum = stationNum + stationList.size();
        }
        // Monitor type ONE selects water level stations, THREE rainfall and TWO flow, the same
        // rainfall mapping findRainStation relies on.
        if (typeList.contains(EntityTypeEnum.WATER_LEVEL_STATION.getType())) {
            // 水位站
            List<HydrologyStation> stationList = hydrologyStationService.list(new LambdaQueryWrapper<HydrologyStation>()
                    .eq(HydrologyStation::getMonitorType, HydrologyMonitorTypeEnum.ONE.getType()));
            offLineNum = offLineNum + (int) stationList.stream().filter(e -> (e.getIsOnline() == null || e.getIsOnline() == 0)).count();
            onlineNum = onlineNum + (int) stationList.stream().filter(e -> (e.getIsOnline() != null && e.getIsOnline() == 1)).count();
            stationNum = stationNum + stationList.size();
        }
        if (typeList.contains(EntityTypeEnum.RAINFALL_STATION.getType())) {
            // 雨量站
            List<HydrologyStation> stationList = hydrologyStationService.list(new LambdaQueryWrapper<HydrologyStation>()
                    .eq(HydrologyStation::getMonitorType, HydrologyMonitorTypeEnum.THREE.getType()));
            offLineNum = offLineNum + (int) stationList.stream().filter(e -> (e.getIsOnline() == null || e.getIsOnline() == 0)).count();
            onlineNum = onlineNum + (int) stationList.stream().filter(e -> (e.getIsOnline() != null && e.getIsOnline() == 1)).count();
            stationNum = stationNum + stationList.size();
        }
        if (typeList.contains(EntityTypeEnum.FLOW_STATION.getType())) {
            // 流量站
            List<HydrologyStation> stationList = hydrologyStationService.list(new LambdaQueryWrapper<HydrologyStation>()
                    .eq(HydrologyStation::getMonitorType, HydrologyMonitorTypeEnum.TWO.getType()));
            offLineNum = offLineNum + (int) stationList.stream().filter(e -> (e.getIsOnline() == null || e.getIsOnline() == 0)).count();
            onlineNum = onlineNum + (int) stationList.stream().filter(e -> (e.getIsOnline() != null && e.getIsOnline() == 1)).count();
            stationNum = stationNum + stationList.size();
        }
        if (typeList.contains(EntityTypeEnum.PUMP_GATE_STATION.getType())) {
            // 泵闸站
            List<PumpGateStation> stationList = pumpGateStationService.list();
            offLineNum = offLineNum + (int) stationList.stream().filter(e -> (e.getIsOnline() == null || e.getIsOnline() == 0)).count();
            onlineNum = onlineNum + (int) stationList.stream().filter(e -> (e.getIsOnline() != null && e.getIsOnline() == 1)).count();
            stationNum = stationNum + stationList.size();
        }
        // This block tests the pump gate type just like the one before it, so requesting that
        // single type adds both pump gate and gate stations to the totals.
        if (typeList.contains(EntityTypeEnum.PUMP_GATE_STATION.getType())) {
            // 闸站
            List<GateStation> stationList = gateStationService.list();
            offLineNum = offLineNum + (int) stationList.stream().filter(e -> (e.getIsOnline() == null || e.getIsOnline() == 0)).count();
            onlineNum = onlineNum + (int) stationList.stream().filter(e -> (e.getIsOnline() != null && e.getIsOnline() == 1)).count();
            stationNum = stationNum + stationList.size();
        }
        // With no matching stations the division is skipped and the rate stays 0.
        if (stationNum != 0) {
            // The quotient is computed in double as a percentage. For example, 3 online of 4
            // gives 75, and 4 of 4 gives 100.
            double d = onlineNum * 100.0 / stationNum;
            // The pattern 0 rounds to a whole number with DecimalFormat's default half-even
            // rounding: 2 of 3 gives 66.67 and then 67, while 1 of 8 gives 12.5 and then 12.
            netWorkRate = Integer.parseInt(new DecimalFormat("0").format(d));
        }

        dto.setNetWorkRate(netWorkRate);
        dto.setOffLine(offLineNum);
        dto.setOnLines(onlineNum);
        dto.setTotalNum(stationNum);

        return Result.newSuccess(dto);
    }

    @Override
    public Result<List<HydrologyStationDetail>> findRainStation() {
        List<HydrologyStationDetail> list = new ArrayList<>();

        // No isDeleted condition is applied, so every rainfall row the service returns is listed.
        List<HydrologyStation> stationList = hydrologyStationService.list(new LambdaQueryWrapper<HydrologyStation>()
                .eq(HydrologyStation::getMonitorType, HydrologyMonitorTypeEnum.THREE.getType()));
        // An empty query result gives a success with an empty list rather than null.
        if (!CollectionUtils.isEmpty(stationList)) {
            stationList.forEach(item -> {
                HydrologyStationDetail detail = new HydrologyStationDetail();
                detail.setName(item.getName());
                detail.setCode(item.getCode());
                detail.setEntityId(item.getEntityId());
                detail.setMonitorDeviceCode(item.getMonitorDeviceCode());
                detail.setMonitorType(item.getMonitorType());
                // The display name is looked up from the enum by the stored monitor type.
                detail.setMonitorTypeName(HydrologyMonitorTypeEnum.getStandardValue(item.getMonitorType()));
                list.add(detail);
            });
        }
        return Result.newSuccess(list);
    }
}
