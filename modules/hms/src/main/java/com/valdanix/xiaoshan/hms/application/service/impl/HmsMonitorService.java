/*
 * Builds the station map and the paged station list of the hydrology monitor for the logged-in
 * staff member's area. siteStatus combines station locations and online flags with the currently
 * active warning records, giving each station status 1, 2 or 3, and map returns that list as is.
 * page filters those stations by name, fetches each station's live reading in parallel on the
 * shared executor through HydrologyDataService, and merges the readings into HmsMonitorDTO rows.
 * It then sorts the rows and cuts the requested page out in memory. A failed remote result, or any
 * lookup that fails or does not finish within its five-second wait, aborts the call with
 * UnifiedException.
 */
package com.valdanix.xiaoshan.hms.application.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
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
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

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

    /**
     * Shared Spring pool that runs the per-station lookups submitted by page.
     */
    @Resource
    private ThreadPoolTaskExecutor taskExecutor;
    /**
     * Supplies station locations with online flags for one type code within an area, wrapped in a
     * Result.
     */
    @Resource
    private HydrologyStationFeignApi hydrologyStationFeignApi;
    @Resource
    private HydrologyDataService hydrologyDataService;
    /**
     * Supplies the currently active warning records for an entity type; a single record for a
     * station is enough to mark it as warning.
     */
    @Resource
    private WarningRecordFeignApi warningRecordFeignApi;

    /**
     * Returns every located station of the type with its status, without paging, name filtering or
     * live readings; a null or unmapped type gives an empty list.
     */
    public List<StationStatusMap> map(Integer entityType) {
        return siteStatus(entityType);
    }


    /**
     * current is treated as 1-based by the slicing below; total counts the filtered stations, not
     * the rows on the page.
     */
    public Page<HmsMonitorDTO> page(HmsMonitorRequest request) {
        List<StationStatusMap> list = siteStatus(request.getEntityType());
        Page<HmsMonitorDTO> page = new Page<>();
        // Keeps stations whose name contains the text anywhere, case-sensitively; an empty or null
        // name keeps every station.
        if (!StringUtils.isEmpty(request.getName())) {
            list = list.stream().filter(x -> x.getName().contains(request.getName())).collect(Collectors.toList());
        }
        page.setTotal(list.size());
        page.setSize(request.getSize());
        page.setCurrent(request.getCurrent());
        // With no stations, returns before submitting any tasks, so records stay unset while total
        // is 0.
        if (list.isEmpty()) {
            return page;
        }
        // Only the map for the request's type gets filled; the other two stay empty, so their
        // lookups in the row mapping return null.
        Map<Long, RainFallStationInfoWithReal> rainMap = new HashMap<>();
        Map<Long, FluxStationInfoWithReal> fluxMap = new HashMap<>();
        Map<Long, WaterLevelStationInfoWithReal> waterLevelMap = new HashMap<>();
        //处理水位站
        if (request.getEntityType() == EntityTypeEnum.WATER_LEVEL_STATION.getType()) {
            // Every station's lookup is submitted before any is awaited, so the lookups run side
            // by side on the pool instead of one after another.
            List<Future<WaterLevelStationInfoWithReal>> futures = new ArrayList<>();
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
                    // Each get waits up to five seconds from the moment it is reached, so later
                    // futures gain time while earlier ones are awaited; results are keyed by the
                    // entity id they carry, and a null result leaves its station without a
                    // reading.
                    WaterLevelStationInfoWithReal fl = f.get(5L, TimeUnit.SECONDS);
                    if (fl != null) {
                        waterLevelMap.put(fl.getEntityId(), fl);
                    }
                } catch (Exception e) {
                    // A timeout, an interrupt or an exception from any single lookup fails the
                    // whole page; futures not yet awaited are neither awaited nor cancelled.
                    throw new UnifiedException("异步获取水位站信息失败");
                }
            }
        } else if (request.getEntityType() == EntityTypeEnum.FLOW_STATION.getType()) {
            //流量站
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

            // Same submit-then-wait pattern as the water-level branch, filling fluxMap.
            for (Future<FluxStationInfoWithReal> f : futures) {
                try {
                    FluxStationInfoWithReal fl = f.get(5L, TimeUnit.SECONDS);
                    if (fl != null) {
                        fluxMap.put(fl.getEntityId(), fl);
                    }
                } catch (Exception e) {
                    throw new UnifiedException("异步获取流量站信息失败");
                }
            }
        } else if (request.getEntityType() == EntityTypeEnum.RAINFALL_STATION.getType()) {
            //雨量站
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

            // Same pattern again for rainfall, filling rainMap.
            for (Future<RainFallStationInfoWithReal> f : futures) {
                try {
                    RainFallStationInfoWithReal fl = f.get(5L, TimeUnit.SECONDS);
                    if (fl != null) {
                        rainMap.put(fl.getEntityId(), fl);
                    }
                } catch (Exception e) {
                    throw new UnifiedException("异步获取雨量站信息失败");
                }
            }

        }


        // Builds one row per filtered station, then sorts ascending by status (warning, normal,
        // offline) and within a status by time, oldest first, with null times ahead.
        List<HmsMonitorDTO> records = list.stream().map(hm -> {
            HmsMonitorDTO dto = new HmsMonitorDTO();
            dto.setEntityId(hm.getEntityId());
            dto.setName(hm.getName());
            dto.setStatus(hm.getStatus());
            // Stations without a fetched reading keep the current time, so they usually sort after
            // stations with readings in the same status; a reading with a null monitor time puts
            // that row first.
            dto.setTime(LocalDateTime.now());
            if (request.getEntityType() == EntityTypeEnum.WATER_LEVEL_STATION.getType()) {
                WaterLevelStationInfoWithReal wr = waterLevelMap.get(dto.getEntityId());
                if (wr != null) {
                    dto.setTime(wr.getMonitorTime());
                    // A null reading stays null instead of becoming the text "null" through string
                    // concatenation.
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
            return dto;
        }).sorted(Comparator.comparing(HmsMonitorDTO::getStatus).thenComparing(HmsMonitorDTO::getTime, Comparator.nullsFirst(LocalDateTime::compareTo))).collect(Collectors.toList());


        // For example, size 10 and current 3 give start 20 and end 30: with 25 rows the page holds
        // rows 20 to 24, and with 15 rows records stay unset while total still reports 15.
        int size = (int) request.getSize();
        int current = (int) request.getCurrent();
        int start = (current - 1) * size;
        int end = (size) * (current);
        if (start >= records.size()) {
            return page;
        }

        // The end is clamped to the list size so the last, partial page stays in range.
        if (end >= records.size()) {
            page.setRecords(records.subList(start, records.size()));
        } else {
            page.setRecords(records.subList(start, end));
        }
        return page;
    }

    /**
     * 获取站点在线状态
     *
     * @param entityType 实体类型
     * @return
     */
    private List<StationStatusMap> siteStatus(Integer entityType) {
        // The staff member's area scopes which station locations are requested.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = staffInfoDTO.getAreaId();
        List<StationStatusMap> res = new ArrayList<>();
        if (entityType == null) {
            return res;
        }
        Integer type = null;
        // Translates the entity type code into the code passed to getLocationInfoByType (3 to 1, 4
        // to 3, 5 to 2); any other value leaves type null and returns an empty list.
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
            Result<List<SiteLocationDTO>> result = hydrologyStationFeignApi.getLocationInfoByType(type, areaId);
            // A failed remote call is raised with the remote error text; a null or empty location
            // list returns empty without fetching warnings.
            if (result.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(result.getErr());
            }
            if (result.getRet() == null || result.getRet().isEmpty()) {
                return res;
            }
            // Warnings are requested with the original entity type, not the translated code.
            Result<List<WarningRecordDTO>> ws = warningRecordFeignApi.getNowWarningRecordByEntityType(entityType);
            if (ws.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(ws.getErr());
            }
            // Only whether a station's id is present as a key matters, not how many warnings it
            // has; a null warning list means no station is in warning.
            Map<Long, List<WarningRecordDTO>> map = new HashMap<>();
            if (ws.getRet() != null) {
                map.putAll(ws.getRet().stream().collect(Collectors.groupingBy(WarningRecordDTO::getEntityId)));
            }

            // An isOnline of 0 makes a station offline even when it has warnings; otherwise any
            // warning gives 1 and none gives 2. Rows keep the order the location API returns them
            // in.
            return result.getRet().stream().map(x -> {
                StationStatusMap dto = new StationStatusMap();
                dto.setCode(x.getCode());
                dto.setEntityId(x.getEntityId());
                dto.setLatitude(x.getLatitude());
                dto.setLongitude(x.getLongitude());
                dto.setName(x.getEntityName());
                //1-预警 2-正常 3-离线
                dto.setStatus(x.getIsOnline().intValue() == 0 ? 3 : (map.containsKey(x.getEntityId()) ? 1 : 2));
                return dto;
            }).collect(Collectors.toList());
        }
        return res;

    }

}
