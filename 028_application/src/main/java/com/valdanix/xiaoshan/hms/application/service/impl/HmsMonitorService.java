/*
 * Builds the hydrology station monitoring views: a station list with an online or warning status
 * for map display, and an in-memory page of stations combined with their latest real-time
 * readings. siteStatus is the shared source for both entry points, joining station locations with
 * current warning records from two remote services. page sends one task per station to the
 * executor to load real-time data, gathers the results into a map keyed by entity id, merges them
 * into DTOs, then sorts and slices the list. A result code of 1 from either remote service, and
 * any failed or timed-out task, surfaces as a UnifiedException.
 */
package com.valdanix.xiaoshan.hms.application.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.StationStatusMap;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningRecordFeignApi;
import com.valdanix.xiaoshan.hms.api.dto.request.HmsMonitorRequest;
import com.valdanix.xiaoshan.hms.api.dto.response.FluxStationInfoWithReal;
import com.valdanix.xiaoshan.hms.api.dto.response.HmsMonitorDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.RainFallStationInfoWithReal;
import com.valdanix.xiaoshan.hms.api.dto.response.WaterLevelStationInfoWithReal;
import com.valdanix.xiaoshan.hms.application.service.HydrologyDataService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;

@Service
public class HmsMonitorService {

    @Resource
    private ThreadPoolTaskExecutor taskExecutor;

    @Resource
    private HydrologyStationFeignApi hydrologyStationFeignApi;

    @Resource
    private HydrologyDataService hydrologyDataService;

    @Resource
    private WarningRecordFeignApi warningRecordFeignApi;

    /**
     * Returns the station list from siteStatus as is, so a null or unsupported entity type gives
     * an empty list.
     */
    public List<StationStatusMap> map(Integer entityType) {
        //获取水利站点，根据实体类型获取
        List<StationStatusMap> list = siteStatus(entityType);
        return list;
    }

    /**
     * Pages the whole station list in memory: every matching station is fetched and enriched
     * before the requested slice is cut.
     */
    public Page<HmsMonitorDTO> page(HmsMonitorRequest request) {
        List<StationStatusMap> list = siteStatus(request.getEntityType());
        Page<HmsMonitorDTO> page = new Page<>();
        // Name filtering is a case-sensitive substring match and runs before total is set, so
        // total counts only the matching stations, not the page length.
        if (!StringUtils.isEmpty(request.getName())) {
            list = list.stream().filter(x -> x.getName().contains(request.getName())).collect(Collectors.toList());
        }
        page.setTotal(list.size());
        page.setSize(request.getSize());
        page.setCurrent(request.getCurrent());
        // This early return also covers a null or unsupported entity type, because siteStatus
        // yields an empty list for those, so the type comparisons below are never reached then.
        if (list.isEmpty())
            return page;
        // 获取实时数据信息
        Map<Long, RainFallStationInfoWithReal> rainMap = new HashMap<>();
        Map<Long, FluxStationInfoWithReal> fluxMap = new HashMap<>();
        Map<Long, WaterLevelStationInfoWithReal> waterLevelMap = new HashMap<>();
        // Only the branch for the requested type runs, so two of the three maps stay empty and the
        // merge below reads only the matching one.
        if (request.getEntityType() == EntityTypeEnum.WATER_LEVEL_STATION.getType()) {
            List<Future<WaterLevelStationInfoWithReal>> futures = new ArrayList<>();
            // Every task is submitted before any is waited on, so the per-station lookups can
            // overlap in the executor instead of running one after another.
            list.forEach(s -> {
                Future<WaterLevelStationInfoWithReal> future = taskExecutor.submit(new Callable<WaterLevelStationInfoWithReal>() {

                    @Override
                    public WaterLevelStationInfoWithReal call() throws Exception {
                        return hydrologyDataService.waterLevelStationInfoWithReal(s.getCode());
                    }
                });
                futures.add(future);
            });
            for (Future<WaterLevelStationInfoWithReal> f : futures) {
                try {
                    // Each future gets its own 5-second limit, counted from when this wait starts;
                    // a timeout or an exception inside the task aborts the whole page with the
                    // message below. Results are keyed by the entity id they carry, and a null
                    // result is skipped, leaving that station with no values.
                    WaterLevelStationInfoWithReal fl = f.get(5, TimeUnit.SECONDS);
                    if (fl != null)
                        waterLevelMap.put(fl.getEntityId(), fl);
                } catch (Exception e) {
                    throw new UnifiedException("异步获取水位站信息失败");
                }

            }
        } else if (request.getEntityType() == EntityTypeEnum.FLOW_STATION.getType()) {
            List<Future<FluxStationInfoWithReal>> futures = new ArrayList<>();
            list.forEach(s -> {
                Future<FluxStationInfoWithReal> future = taskExecutor.submit(new Callable<FluxStationInfoWithReal>() {

                    @Override
                    public FluxStationInfoWithReal call() throws Exception {
                        return hydrologyDataService.fluxStationInfoWithReal(s.getCode());
                    }
                });
                futures.add(future);
            });
            for (Future<FluxStationInfoWithReal> f : futures) {
                try {
                    FluxStationInfoWithReal fl = f.get(5, TimeUnit.SECONDS);
                    if (fl != null)
                        fluxMap.put(fl.getEntityId(), fl);
                } catch (Exception e) {
                    throw new UnifiedException("异步获取流量站信息失败");
                }

            }
        } else if (request.getEntityType() == EntityTypeEnum.RAINFALL_STATION.getType()) {
            List<Future<RainFallStationInfoWithReal>> futures = new ArrayList<>();
            list.forEach(s -> {
                Future<RainFallStationInfoWithReal> future = taskExecutor.submit(new Callable<RainFallStationInfoWithReal>() {

                    @Override
                    public RainFallStationInfoWithReal call() throws Exception {
                        return hydrologyDataService.rainFallStationInfoWithReal(s.getCode());
                    }
                });
                futures.add(future);
            });
            for (Future<RainFallStationInfoWithReal> f : futures) {
                try {
                    RainFallStationInfoWithReal fl = f.get(5, TimeUnit.SECONDS);
                    if (fl != null)
                        rainMap.put(fl.getEntityId(), fl);
                } catch (Exception e) {
                    throw new UnifiedException("异步获取雨量站信息失败");
                }

            }
        }

        // 组装数据
        List<HmsMonitorDTO> records = list.stream().map(hm -> {
            HmsMonitorDTO dto = new HmsMonitorDTO();
            dto.setEntityId(hm.getEntityId());
            dto.setName(hm.getName());
            dto.setStatus(hm.getStatus());
            // Stations without real-time data keep the current time; when data exists, its monitor
            // time replaces it and may be null, which the sort below allows for.
            dto.setTime(LocalDateTime.now());
            if (request.getEntityType() == EntityTypeEnum.WATER_LEVEL_STATION.getType()) {
                WaterLevelStationInfoWithReal wr = waterLevelMap.get(dto.getEntityId());
                if (wr != null) {
                    dto.setTime(wr.getMonitorTime());
                    // Values become strings by concatenation, while a missing reading stays null
                    // rather than becoming the text "null".
                    dto.setOneVal(wr.getWaterLevel() == null ? null : wr.getWaterLevel() + "");
                }
            } else if (request.getEntityType() == EntityTypeEnum.RAINFALL_STATION.getType()) {
                RainFallStationInfoWithReal rr = rainMap.get(dto.getEntityId());
                if (rr != null) {
                    dto.setTime(rr.getMonitorTime());
                    dto.setOneVal(rr.getHourValue() == null ? null : rr.getHourValue() + "");
                    dto.setTwoVal(rr.getDayValue() == null ? null : rr.getDayValue() + "");
                }
            } else if (request.getEntityType() == EntityTypeEnum.FLOW_STATION.getType()) {
                FluxStationInfoWithReal fr = fluxMap.get(dto.getEntityId());
                if (fr != null) {
                    dto.setTime(fr.getMonitorTime());
                    dto.setOneVal(fr.getInstantaneousFlux() == null ? null : fr.getInstantaneousFlux() + "");
                    dto.setTwoVal(fr.getFluxSpeed() == null ? null : fr.getFluxSpeed() + "");
                }
            }
            // After mapping, records are sorted by status ascending, putting stations with a
            // current warning (1) before online ones without (2) and offline ones (3), then by
            // time with null times first.
            return dto;
        }).sorted(Comparator
                .comparing(HmsMonitorDTO::getStatus)
                .thenComparing(HmsMonitorDTO::getTime, Comparator.nullsFirst(LocalDateTime::compareTo)))
                .collect(Collectors.toList());
        int size = (int) request.getSize();
        int current = (int) request.getCurrent();
        // current is 1-based. Example: size 10 and current 2 give start 10 and end 20; with 25
        // records the page holds indexes 10 to 19, with 15 records it holds 10 to 14, and with 8
        // records start is past the end, so the page returns with total set but no records.
        int start = (current - 1) * size;
        int end = size * current;
        if (start >= records.size())
            return page;
        if (end >= records.size()) {
            page.setRecords(records.subList(start, records.size()));
        } else {
            page.setRecords(records.subList(start, end));
        }
        return page;
    }

    /**
     * Each station's status is 3 when it reports offline (isOnline 0); otherwise it is 1 with at
     * least one current warning record and 2 with none.
     */
    private List<StationStatusMap> siteStatus(Integer entityType) {
        List<StationStatusMap> res = new ArrayList<>();
        if (entityType == null)
            return res;
        Integer type = null;
        // Translates the entity type to the site type the station service expects: 3 to 1, 4 to 3,
        // 5 to 2. Any other value leaves type null and returns an empty list without a remote
        // call.
        switch (entityType) {
            case 3:
                type = 1;
                break;
            case 4:
                type = 3;
                break;
            case 5:
                type = 2;
                break;

            default:
                type = null;
                break;
        }
        if (type != null) {
            Result<List<SiteLocationDTO>> result = hydrologyStationFeignApi.getLocationInfoByType(type);
            // Only result code 1 is treated as failure; any other code goes on to read the
            // returned data.
            if (result.getRc() == 1) {
                throw new UnifiedException(result.getErr());
            }
            if (result.getRet() == null || result.getRet().isEmpty())
                return res;
            // The warning lookup uses the original entity type, not the translated site type, and
            // is skipped when no stations came back.
            Result<List<WarningRecordDTO>> ws = warningRecordFeignApi.getNowWarningRecordByEntityType(entityType);
            if (ws.getRc() == 1) {
                throw new UnifiedException(ws.getErr());
            }
            Map<Long, List<WarningRecordDTO>> map = new HashMap<>();
            if (ws.getRet() != null)
                map.putAll(ws.getRet().stream().collect(Collectors.groupingBy(WarningRecordDTO::getEntityId)));
            return result.getRet().stream().map(x -> {
                StationStatusMap dto = new StationStatusMap();
                dto.setCode(x.getCode());
                dto.setEntityId(x.getEntityId());
                dto.setLatitude(x.getLatitude());
                dto.setLongitude(x.getLongitude());
                dto.setName(x.getEntityName());
                dto.setStatus(x.getIsOnline() == 0 ? 3 : (map.containsKey(x.getEntityId()) ? 1 : 2));
                return dto;
            }).collect(Collectors.toList());
        }
        return res;
    }

}
