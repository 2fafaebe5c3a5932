/*
 * Assembles the full list of drainage encirclements for other services, enriching each stored
 * DrainageEncirclement with codes and totals from related stations. The method does three lookups
 * before its loop. It groups hydrology stations of monitor type THREE by entity id for rainfall
 * lookup, fetches pump-gate stations once through the remote PumpGateStationFeignApi to map entity
 * id to code, and maps hydrology station entity ids to monitor device codes. Inside the loop it
 * makes one more remote pumpList call per encirclement, so remote calls grow with the number of
 * encirclements.
 */
package com.valdanix.xiaoshan.basicinfo.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.drainageEncirclement.DrainageEncirclementInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.SpsmsStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.enums.HydrologyMonitorTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.WaterLevelTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.DrainageEncirclementApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.DrainageEncirclement;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.HydrologyStation;
import com.valdanix.xiaoshan.basicinfo.application.service.DrainageEncirclementService;
import com.valdanix.xiaoshan.basicinfo.application.service.HydrologyStationService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * 防汛包围rpc
 *
 */
@RestController
@Api(tags = "排涝包围圈rpc接口")
public class DrainageEncirclementFeignApiImpl implements DrainageEncirclementApi {
    private static final Logger log = LoggerFactory.getLogger(DrainageEncirclementFeignApiImpl.class);
    @Resource
    DrainageEncirclementService drainageEncirclementService;
    @Resource
    HydrologyStationService hydrologyStationService;
    @Resource
    PumpGateStationFeignApi pumpGateStationFeignApi;

    @Override
    public Result<List<DrainageEncirclementInfo>> findAll() {
        List<DrainageEncirclementInfo> list = new ArrayList<>();
        List<HydrologyStation> stationList = hydrologyStationService.list(new LambdaQueryWrapper<HydrologyStation>()
                .eq(HydrologyStation::getMonitorType, HydrologyMonitorTypeEnum.THREE.getType()));
        // Each group keeps every station with that entity id, but only the first station of a
        // group is used below.
        Map<Long, List<HydrologyStation>> stationMap = stationList.stream().collect(Collectors.groupingBy(HydrologyStation::getEntityId));
        List<DrainageEncirclement> drainageEncirclements = drainageEncirclementService.list();
        // Both maps start empty so that later lookups just miss, rather than fail, when their
        // source yields nothing.
        Map<Long, String> gatePumpStationMap = new HashMap<>();
        Map<Long, String> waterQualityStationMap = new HashMap<>();
        Result<List<SpsmsStationDetail>> pumpGateResult = pumpGateStationFeignApi.siteInfo(null);
        if (!CollectionUtils.isEmpty(pumpGateResult.getRet())) {
            // On duplicate entity ids the first station's code is kept.
            gatePumpStationMap = pumpGateResult.getRet().stream().collect(Collectors.toMap(SpsmsStationDetail::getEntityId, SpsmsStationDetail::getCode, (t1, t2) -> t1));
        }
        // The device-code map is built only when at least one station of monitor type ONE exists.
        // It then covers every hydrology station and keeps the first device code read for each
        // entity id.
        if (!CollectionUtils.isEmpty(hydrologyStationService.list(new LambdaQueryWrapper<HydrologyStation>().eq(HydrologyStation::getMonitorType, HydrologyMonitorTypeEnum.ONE.getType())))) {
            waterQualityStationMap = hydrologyStationService.list().stream().collect(Collectors.toMap(HydrologyStation::getEntityId, HydrologyStation::getMonitorDeviceCode, (t1, t2) -> t1));
        }

        for (DrainageEncirclement item : drainageEncirclements) {
            DrainageEncirclementInfo dto = new DrainageEncirclementInfo();
            BeanUtils.copyProperties(item, dto);
            // The rainfall field holds a station entity id. When it matches a type-THREE station,
            // that station's code and device code are copied.
            if (stationMap.get(item.getRainFall()) != null) {
                dto.setRainFallCode(stationMap.get(item.getRainFall()).get(0).getCode());
                dto.setRainFallDeviceCode(stationMap.get(item.getRainFall()).get(0).getMonitorDeviceCode());
            }
            // drainagePumpGate is a comma-separated list of numeric entity ids, for example
            // "12,34" becomes [12, 34]. Any piece that is not a plain long makes parseLong throw
            // NumberFormatException.
            List<String> ids = Arrays.asList(item.getDrainagePumpGate().split("[,]"));
            List<Long> entityIds = new ArrayList<>();
            for (String id : ids) {
                entityIds.add(Long.valueOf(Long.parseLong(id)));
            }
            dto.setPumpGateIds(entityIds);
            Result<List<PumpInfo>> pumpList = pumpGateStationFeignApi.pumpList(entityIds);
            if (!CollectionUtils.isEmpty(pumpList.getRet())) {
                // Rated flow is the sum over all pumps returned for these pump gates, so pumps
                // rated 1.5 and 2.0 give 3.5. With no pumps returned the value stays unset.
                dto.setRatedFlow(pumpList.getRet().stream().mapToDouble(PumpInfo::getRatedFlow).sum());
            }
            // The water-level type decides where the site id is looked up. Type ONE uses the
            // hydrology device-code map and type TWO uses the pump-gate station code map. Device
            // code and site type are set only on a hit, so other types or misses leave both unset.
            if (item.getWaterLevelType().equals(WaterLevelTypeEnum.ONE.getType())) {
                if (waterQualityStationMap.get(item.getSiteId()) != null) {
                    dto.setDeviceCode(waterQualityStationMap.get(item.getSiteId()));
                    dto.setSiteType(WaterLevelTypeEnum.ONE.getType());
                }
            }
            if (item.getWaterLevelType().equals(WaterLevelTypeEnum.TWO.getType())) {
                if (gatePumpStationMap.get(item.getSiteId()) != null) {
                    dto.setDeviceCode(gatePumpStationMap.get(item.getSiteId()));
                    dto.setSiteType(WaterLevelTypeEnum.TWO.getType());
                }
            }
            list.add(dto);
        }
        return Result.newSuccess(list);
    }

}
