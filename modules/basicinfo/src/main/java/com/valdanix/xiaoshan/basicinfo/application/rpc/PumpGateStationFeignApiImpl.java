/*
 * Serves the internal station lookup API. It reads pump-gate stations, gate stations, rivers,
 * pumps, gates and hoists through MyBatis-Plus mappers and two services, then builds response DTOs
 * in memory. Most list methods follow one path: build a wrapper per table with isDeleted = 0 and
 * optional id or code filters, load each child table once, and group children by their station
 * entity id. They then walk the station lists and attach the matching children. Pump-gate stations
 * are emitted as type 1 and gate stations as type 2, with pump-gate entries first. The only fields
 * are injected mappers and services, so calls share no state beyond them.
 */
package com.valdanix.xiaoshan.basicinfo.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.HoistDetailInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.gate.GateStationDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.GateDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpDetailInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateLocation;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateSel;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateStationDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.RiverStationTree;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.SpsmsStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.enums.FunctionEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Gate;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.GateStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Hoist;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Pump;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.PumpGateStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.GateMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.GateStationMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.HoistMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.PumpGateStationMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.PumpMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RiverMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.GateStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.PumpGateStationService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 根据ID查询闸门&泵站-内部
 */
@RestController
@Api(tags = "根据ID查询闸门&泵站-内部")
public class PumpGateStationFeignApiImpl implements PumpGateStationFeignApi {

    private static final Logger log = LoggerFactory.getLogger(PumpGateStationFeignApiImpl.class);

    @Resource PumpMapper pumpMapper;
    
    @Resource GateMapper gateMapper;
    
    @Resource PumpGateStationMapper pumpGateStationMapper;
    
    @Resource GateStationMapper gateStationMapper;

    /**
     * Read only by riverStationTree, to load the rivers that form the top level of the tree.
     */
    @Resource RiverMapper riverMapper;

    @Resource PumpGateStationService pumpGateStationService;
    
    @Resource GateStationService gateStationService;
    
    /**
     * Hoists are loaded once per call and grouped by station entity id in the methods that attach
     * hoist lists.
     */
    @Resource
    HoistMapper hoistMapper;

    @Override
    public Result<PumpGateStationDetailDTO> findPumpGateInfo(Long entityId) {

        // Whatever the service returns is passed to Result.newSuccess unchanged. This method adds
        // no not-found check; lookup rules live in the service.
        PumpGateStationDetailDTO dto = pumpGateStationService.findOneById(entityId);

        return Result.newSuccess(dto);
    }

    @Override
    public Result<GateStationDetailDTO> findGateInfo(Long entityId) {

        // Same pass-through as findPumpGateInfo, using the gate-station service.
        GateStationDetailDTO dto = gateStationService.findOneById(entityId);

        return Result.newSuccess(dto);
    }

    /**
     * Returns non-deleted pump-gate and gate stations, each with its pumps, gates and hoists. A
     * null or empty entityIds applies no id filter, so every non-deleted station comes back.
     * Pump-gate stations (type 1) come first, then gate stations (type 2), which carry gates only.
     */
    @Override
    public Result<List<SpsmsStationDetail>> siteInfo(List<Long> entityIds) {

        List<SpsmsStationDetail> res = new ArrayList<>();

        LambdaQueryWrapper<PumpGateStation> pumpStaQueryWrapper = new LambdaQueryWrapper<>();
        // Every wrapper gets isDeleted = 0 before any id filter is added, so deleted rows never
        // reach the grouping maps.
        pumpStaQueryWrapper.eq(PumpGateStation::getIsDeleted,0);
        LambdaQueryWrapper<GateStation> gateStaQueryWrapper = new LambdaQueryWrapper<>();
        gateStaQueryWrapper.eq(GateStation::getIsDeleted,0);
        LambdaQueryWrapper<Pump> pumpQueryWrapper = new LambdaQueryWrapper<>();
        pumpQueryWrapper.eq(Pump::getIsDeleted,0);
        LambdaQueryWrapper<Gate> gateQueryWrapper = new LambdaQueryWrapper<>();
        gateQueryWrapper.eq(Gate::getIsDeleted,0);
        LambdaQueryWrapper<Hoist> hoistWrapper = new LambdaQueryWrapper<>();
        hoistWrapper.eq(Hoist::getIsDeleted,0);
        // One id list filters the station tables and the child tables alike, because children
        // point at their station through entityId. Example: entityIds [5] loads station 5 and only
        // the pumps, gates and hoists whose entityId is 5.
        if(entityIds!=null&&!entityIds.isEmpty()) {
            pumpStaQueryWrapper.in(PumpGateStation::getEntityId, entityIds);
            gateStaQueryWrapper.in(GateStation::getEntityId, entityIds);
            pumpQueryWrapper.in(Pump::getEntityId, entityIds);
            gateQueryWrapper.in(Gate::getEntityId, entityIds);
            hoistWrapper .in(Hoist::getEntityId, entityIds);
        }

        // Grouping by entityId turns each child list into a lookup keyed by station id.
        // Collectors.groupingBy rejects a null key, so each loaded child row must carry an entity
        // id.
        Map<Long, List<Pump>> pumps = pumpMapper.selectList(pumpQueryWrapper).stream()
                .collect(Collectors.groupingBy(Pump::getEntityId));
        Map<Long,List<Gate>> gates =  gateMapper.selectList(gateQueryWrapper).stream()
                .collect(Collectors.groupingBy(Gate::getEntityId));
        Map<Long,List<Hoist>> hoists =  hoistMapper.selectList(hoistWrapper).stream()
                .collect(Collectors.groupingBy(Hoist::getEntityId));

        // The station rows are loaded after the child maps, and each station is then looked up in
        // those maps by its own entityId.
        List<PumpGateStation> pumpGateStations =  pumpGateStationMapper.selectList(pumpStaQueryWrapper);
        List<GateStation> gateStations =  gateStationMapper.selectList(gateStaQueryWrapper);


        pumpGateStations.forEach(pumpGateStation -> {

            SpsmsStationDetail detail = new SpsmsStationDetail();

            // Type 1 marks a pump-gate station in the combined list. Gate stations below use 2,
            // and that number is how consumers tell the two apart.
            detail.setType(1);
            detail.setCode(pumpGateStation.getCode());
            detail.setEntityId(pumpGateStation.getEntityId());
            detail.setName(pumpGateStation.getName());
            // The stored function is text and must parse as a whole number here. Otherwise
            // Integer.parseInt throws, and the whole call fails rather than skipping the station.
            detail.setFunction(Integer.parseInt(pumpGateStation.getFunction()));
            detail.setStaMode(pumpGateStation.getDirection());
            // A station with no pumps has no map entry, so get returns null. The pump list is then
            // left unset rather than set to an empty list.
            if(pumps.get(pumpGateStation.getEntityId() )!=null){
                detail.setPumpList(pumps.get(pumpGateStation.getEntityId() )
                        .stream().map(v -> {
                            PumpDetail pumpDetail = new PumpDetail();
                            pumpDetail.setCode(v.getCode());
                            pumpDetail.setId(v.getId());
                            pumpDetail.setName(v.getName());
                            pumpDetail.setRatedFlow(v.getRatedFlow());
                            pumpDetail.setRatedPower(v.getRatedPower());
                            return pumpDetail;
                        }).collect(Collectors.toList()));
            }
            // Gates are keyed by the same entityId as stations. This one map therefore serves both
            // pump-gate stations here and gate stations in the second loop.
            if(gates.get(pumpGateStation.getEntityId() )!=null){
                detail.setGateList(gates.get(pumpGateStation.getEntityId() )
                        .stream().map(v->{
                            GateDetail gateDetail = new GateDetail();
                            gateDetail.setCode(v.getCode());
                            gateDetail.setId(v.getId());
                            gateDetail.setName(v.getName());
                            return gateDetail;
                        }).collect(Collectors.toList()));
            }
            // Hoists here carry their function value as well as code, id and name.
            if(hoists.get(pumpGateStation.getEntityId() )!=null){
                detail.setHoistList(hoists.get(pumpGateStation.getEntityId() )
                        .stream().map(v -> {
                            HoistDetailInfo hoistDetailInfo = new HoistDetailInfo();
                            hoistDetailInfo.setCode(v.getCode());
                            hoistDetailInfo.setId(v.getId());
                            hoistDetailInfo.setName(v.getName());
                            hoistDetailInfo.setFunction(v.getFunction());
                            return hoistDetailInfo;
                        }).collect(Collectors.toList()));
            }

            res.add(detail);

        });
        // Gate stations get only code, id, name and gates. Function, direction, pumps and hoists
        // stay unset for type 2 entries.
        gateStations.forEach(gateStation -> {
            SpsmsStationDetail detail = new SpsmsStationDetail();

            detail.setType(2);
            detail.setCode(gateStation.getCode());
            detail.setEntityId(gateStation.getEntityId());
            detail.setName(gateStation.getName());
            if(gates.get(gateStation.getEntityId() )!=null) {
                detail.setGateList(gates.get(gateStation.getEntityId())
                        .stream().map(v -> {
                            GateDetail gateDetail = new GateDetail();
                            gateDetail.setCode(v.getCode());
                            gateDetail.setId(v.getId());
                            gateDetail.setName(v.getName());
                            return gateDetail;
                        }).collect(Collectors.toList()));
            }

            res.add(detail);
        });

        return Result.newSuccess(res);
    }

    /**
     * Uses the same assembly as siteInfo, but type selects which station table is emitted. A value
     * of 1 gives pump-gate stations only and 2 gives gate stations only; any other value leaves
     * the result empty.
     */
    @Override
    public Result<List<SpsmsStationDetail>> siteInfoByType(List<Long> entityIds, Integer type) {

        List<SpsmsStationDetail> res = new ArrayList<>();

        LambdaQueryWrapper<PumpGateStation> pumpStaQueryWrapper = new LambdaQueryWrapper<>();
        pumpStaQueryWrapper.eq(PumpGateStation::getIsDeleted,0);
        LambdaQueryWrapper<GateStation> gateStaQueryWrapper = new LambdaQueryWrapper<>();
        gateStaQueryWrapper.eq(GateStation::getIsDeleted,0);
        LambdaQueryWrapper<Pump> pumpQueryWrapper = new LambdaQueryWrapper<>();
        pumpQueryWrapper.eq(Pump::getIsDeleted,0);
        LambdaQueryWrapper<Gate> gateQueryWrapper = new LambdaQueryWrapper<>();
        gateQueryWrapper.eq(Gate::getIsDeleted,0);
        LambdaQueryWrapper<Hoist> hoistWrapper = new LambdaQueryWrapper<>();
        hoistWrapper.eq(Hoist::getIsDeleted,0);
        if(entityIds!=null&&!entityIds.isEmpty()) {
            pumpStaQueryWrapper.in(PumpGateStation::getEntityId, entityIds);
            gateStaQueryWrapper.in(GateStation::getEntityId, entityIds);
            pumpQueryWrapper.in(Pump::getEntityId, entityIds);
            gateQueryWrapper.in(Gate::getEntityId, entityIds);
            hoistWrapper .in(Hoist::getEntityId, entityIds);
        }

        // Gates and gate stations are loaded for every type because pump-gate stations also take
        // their gates from this map. For type 1 the gate-station list is read but never emitted.
        Map<Long,List<Gate>> gates =  gateMapper.selectList(gateQueryWrapper).stream()
                .collect(Collectors.groupingBy(Gate::getEntityId));
        List<GateStation> gateStations =  gateStationMapper.selectList(gateStaQueryWrapper);
        // Pumps, hoists and pump-gate stations are queried only inside this branch, so a type 2
        // call reads just the gate and gate-station tables.
        if(type==1){
            Map<Long, List<Pump>> pumps = pumpMapper.selectList(pumpQueryWrapper).stream()
                    .collect(Collectors.groupingBy(Pump::getEntityId));
            Map<Long,List<Hoist>> hoists =  hoistMapper.selectList(hoistWrapper).stream()
                    .collect(Collectors.groupingBy(Hoist::getEntityId));
            List<PumpGateStation> pumpGateStations =  pumpGateStationMapper.selectList(pumpStaQueryWrapper);


            pumpGateStations.forEach(pumpGateStation -> {

                SpsmsStationDetail detail = new SpsmsStationDetail();

                detail.setType(1);
                detail.setCode(pumpGateStation.getCode());
                detail.setEntityId(pumpGateStation.getEntityId());
                detail.setName(pumpGateStation.getName());
                // As in siteInfo, the function text must parse as an integer or the call fails
                // with NumberFormatException.
                detail.setFunction(Integer.parseInt(pumpGateStation.getFunction()));
                detail.setStaMode(pumpGateStation.getDirection());
                if(pumps.get(pumpGateStation.getEntityId() )!=null){
                    detail.setPumpList(pumps.get(pumpGateStation.getEntityId() )
                            .stream().map(v -> {
                                PumpDetail pumpDetail = new PumpDetail();
                                pumpDetail.setCode(v.getCode());
                                pumpDetail.setId(v.getId());
                                pumpDetail.setName(v.getName());
                                pumpDetail.setRatedFlow(v.getRatedFlow());
                                pumpDetail.setRatedPower(v.getRatedPower());
                                return pumpDetail;
                            }).collect(Collectors.toList()));
                }
                if(gates.get(pumpGateStation.getEntityId() )!=null){
                    detail.setGateList(gates.get(pumpGateStation.getEntityId() )
                            .stream().map(v->{
                                GateDetail gateDetail = new GateDetail();
                                gateDetail.setCode(v.getCode());
                                gateDetail.setId(v.getId());
                                gateDetail.setName(v.getName());
                                return gateDetail;
                            }).collect(Collectors.toList()));
                }
                if(hoists.get(pumpGateStation.getEntityId() )!=null){
                    detail.setHoistList(hoists.get(pumpGateStation.getEntityId() )
                            .stream().map(v -> {
                                HoistDetailInfo hoistDetailInfo = new HoistDetailInfo();
                                hoistDetailInfo.setCode(v.getCode());
                                hoistDetailInfo.setId(v.getId());
                                hoistDetailInfo.setName(v.getName());
                                hoistDetailInfo.setFunction(v.getFunction());
                                return hoistDetailInfo;
                            }).collect(Collectors.toList()));
                }

                res.add(detail);

            });

        }
        // The two checks are independent ifs, but type cannot be both 1 and 2, so at most one
        // station kind is added.
        if (type==2){
            gateStations.forEach(gateStation -> {
                SpsmsStationDetail detail = new SpsmsStationDetail();

                detail.setType(2);
                detail.setCode(gateStation.getCode());
                detail.setEntityId(gateStation.getEntityId());
                detail.setName(gateStation.getName());
                if(gates.get(gateStation.getEntityId() )!=null) {
                    detail.setGateList(gates.get(gateStation.getEntityId())
                            .stream().map(v -> {
                                GateDetail gateDetail = new GateDetail();
                                gateDetail.setCode(v.getCode());
                                gateDetail.setId(v.getId());
                                gateDetail.setName(v.getName());
                                return gateDetail;
                            }).collect(Collectors.toList()));
                }

                res.add(detail);
            });
        }

        return Result.newSuccess(res);
    }

    /**
     * Looks stations up by code rather than by id. Codes filter only the two station tables, and
     * the entity ids of the stations found then filter the child tables. Null or empty codes apply
     * no code filter.
     */
    @Override
    public Result<List<SpsmsStationDetail>> siteInfoByCodes(List<String> codes) {
        List<SpsmsStationDetail> res = new ArrayList<>();

        LambdaQueryWrapper<PumpGateStation> pumpStaQueryWrapper = new LambdaQueryWrapper<>();
        pumpStaQueryWrapper.eq(PumpGateStation::getIsDeleted,0);
        LambdaQueryWrapper<GateStation> gateStaQueryWrapper = new LambdaQueryWrapper<>();
        gateStaQueryWrapper.eq(GateStation::getIsDeleted,0);
        LambdaQueryWrapper<Pump> pumpQueryWrapper = new LambdaQueryWrapper<>();
        pumpQueryWrapper.eq(Pump::getIsDeleted,0);
        LambdaQueryWrapper<Gate> gateQueryWrapper = new LambdaQueryWrapper<>();
        gateQueryWrapper.eq(Gate::getIsDeleted,0);
        LambdaQueryWrapper<Hoist> hoistWrapper = new LambdaQueryWrapper<>();
        hoistWrapper.eq(Hoist::getIsDeleted,0);
        // Child rows have no code column in these queries, so codes can only narrow the station
        // tables at this point.
        if(codes!=null&&!codes.isEmpty()) {
            pumpStaQueryWrapper.in(PumpGateStation::getCode, codes);
            gateStaQueryWrapper.in(GateStation::getCode, codes);
        }

        List<PumpGateStation> pumpGateStations =  pumpGateStationMapper.selectList(pumpStaQueryWrapper);
        List<GateStation> gateStations =  gateStationMapper.selectList(gateStaQueryWrapper);
        // Entity ids are collected after the station queries because children are keyed by
        // entityId, not by code. Example: codes ["A1"] matching pump-gate station 7 and gate
        // station 9 give pumpStaIds [7] and gateStaIds [9].
        List<Long> pumpStaIds = pumpGateStations.stream().map(PumpGateStation::getEntityId).collect(Collectors.toList());
        List<Long> gateStaIds = gateStations.stream().map(GateStation::getEntityId).collect(Collectors.toList());
        // Pumps and hoists are attached only to pump-gate stations, so only those ids narrow these
        // two queries. When no pump-gate station matched, the two queries keep just the isDeleted
        // condition; later lookups still read only the keys of returned stations.
        if(!pumpStaIds.isEmpty()){
            pumpQueryWrapper.in(Pump::getEntityId, pumpStaIds);
            hoistWrapper .in(Hoist::getEntityId, pumpStaIds);
        }
        // Gates can belong to either station kind, so both id lists are merged. In the example
        // above the gate query gets entityId in [7, 9]. If neither list has ids, the gate query
        // keeps no id filter.
        if(!pumpStaIds.isEmpty() || !gateStaIds.isEmpty()){
            List<Long> ids = new ArrayList<>();
            ids.addAll(pumpStaIds);
            ids.addAll(gateStaIds);
            gateQueryWrapper.in(Gate::getEntityId,ids);

        }

        Map<Long, List<Pump>> pumps = pumpMapper.selectList(pumpQueryWrapper).stream()
                .collect(Collectors.groupingBy(Pump::getEntityId));
        Map<Long,List<Gate>> gates =  gateMapper.selectList(gateQueryWrapper).stream()
                .collect(Collectors.groupingBy(Gate::getEntityId));
        Map<Long,List<Hoist>> hoists =  hoistMapper.selectList(hoistWrapper).stream()
                .collect(Collectors.groupingBy(Hoist::getEntityId));
        // From here on the assembly matches siteInfo: pump-gate stations with pumps, gates and
        // hoists, then gate stations with gates.
        pumpGateStations.forEach(pumpGateStation -> {

            SpsmsStationDetail detail = new SpsmsStationDetail();

            detail.setType(1);
            detail.setCode(pumpGateStation.getCode());
            detail.setEntityId(pumpGateStation.getEntityId());
            detail.setName(pumpGateStation.getName());
            // The function text must parse as an integer here too, or the call fails.
            detail.setFunction(Integer.parseInt(pumpGateStation.getFunction()));
            detail.setStaMode(pumpGateStation.getDirection());
            if(pumps.get(pumpGateStation.getEntityId() )!=null){
                detail.setPumpList(pumps.get(pumpGateStation.getEntityId() )
                        .stream().map(v -> {
                            PumpDetail pumpDetail = new PumpDetail();
                            pumpDetail.setCode(v.getCode());
                            pumpDetail.setId(v.getId());
                            pumpDetail.setName(v.getName());
                            pumpDetail.setRatedFlow(v.getRatedFlow());
                            pumpDetail.setRatedPower(v.getRatedPower());
                            return pumpDetail;
                        }).collect(Collectors.toList()));
            }
            if(gates.get(pumpGateStation.getEntityId() )!=null){
                detail.setGateList(gates.get(pumpGateStation.getEntityId() )
                        .stream().map(v->{
                            GateDetail gateDetail = new GateDetail();
                            gateDetail.setCode(v.getCode());
                            gateDetail.setId(v.getId());
                            gateDetail.setName(v.getName());
                            return gateDetail;
                        }).collect(Collectors.toList()));
            }
            if(hoists.get(pumpGateStation.getEntityId() )!=null){
                detail.setHoistList(hoists.get(pumpGateStation.getEntityId() )
                        .stream().map(v -> {
                            HoistDetailInfo hoistDetailInfo = new HoistDetailInfo();
                            hoistDetailInfo.setCode(v.getCode());
                            hoistDetailInfo.setId(v.getId());
                            hoistDetailInfo.setName(v.getName());
                            hoistDetailInfo.setFunction(v.getFunction());
                            return hoistDetailInfo;
                        }).collect(Collectors.toList()));
            }

            res.add(detail);

        });
        gateStations.forEach(gateStation -> {
            SpsmsStationDetail detail = new SpsmsStationDetail();

            detail.setType(2);
            detail.setCode(gateStation.getCode());
            detail.setEntityId(gateStation.getEntityId());
            detail.setName(gateStation.getName());
            if(gates.get(gateStation.getEntityId() )!=null) {
                detail.setGateList(gates.get(gateStation.getEntityId())
                        .stream().map(v -> {
                            GateDetail gateDetail = new GateDetail();
                            gateDetail.setCode(v.getCode());
                            gateDetail.setId(v.getId());
                            gateDetail.setName(v.getName());
                            return gateDetail;
                        }).collect(Collectors.toList()));
            }

            res.add(detail);
        });

        return Result.newSuccess(res);
    }

    /**
     * Returns non-deleted pumps, optionally narrowed to entityIds, each tagged with the code of
     * its pump-gate station as deviceCode.
     */
    @Override
    public Result<List<PumpInfo>> pumpList(List<Long> entityIds) {
        List<PumpInfo> list = new ArrayList<>();
        LambdaQueryWrapper<Pump> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(Pump::getIsDeleted,0);

        // The station list is read in full through the service and is not narrowed by entityIds.
        // It serves only as a lookup from station entity id to code.
        List<PumpGateStation> stationList = pumpGateStationService.list();
        // The merge function keeps the first code when two stations share an entity id, so toMap
        // does not throw on duplicates. Example: rows (3, "P1") then (3, "P2") map 3 to "P1".
        Map<Long,String> map = stationList.stream()
                .collect(Collectors.toMap(PumpGateStation::getEntityId,PumpGateStation::getCode,(t1,t2)->t1));

        if(!CollectionUtils.isEmpty(entityIds)) {
            lambdaQueryWrapper.in(Pump::getEntityId, entityIds);
        }
        List<Pump> pumpList = pumpMapper.selectList(lambdaQueryWrapper);

        pumpList.forEach(item->{
            PumpInfo pumpInfo = new PumpInfo();
            // Spring BeanUtils copies each readable property onto a same-named, type-compatible
            // writable property of PumpInfo. PumpInfo fields without a match keep their default.
            BeanUtils.copyProperties(item,pumpInfo);
            // When the pump's station id has no code in the map, deviceCode keeps whatever the
            // property copy left there.
            if(map.get(item.getEntityId())!=null) {
                pumpInfo.setDeviceCode(map.get(item.getEntityId()));
            }
            list.add(pumpInfo);
        });

        return Result.newSuccess(list);
    }

    /**
     * Works like siteInfo, but adds an optional name match on station names. It also adds order,
     * position and gate-top elevation fields, and sorts each station list by orderField and then
     * entityId. type 1 keeps only pump-gate stations, type 2 only gate stations, and null or any
     * other value keeps both.
     */
    @Override
    public Result<List<SpsmsStationDetail>> pumpGateDataList(List<Long> entityIds,Integer type,String name){
        List<SpsmsStationDetail> res = new ArrayList<>();

        // Sorting by entityId after orderField gives a fixed order when two stations share an
        // orderField value.
        LambdaQueryWrapper<PumpGateStation> pumpStaQueryWrapper = new LambdaQueryWrapper<PumpGateStation>()
                .eq(PumpGateStation::getIsDeleted,0)
                .orderByAsc(PumpGateStation::getOrderField).orderByAsc(PumpGateStation::getEntityId);
        LambdaQueryWrapper<GateStation> gateStaQueryWrapper = new LambdaQueryWrapper<GateStation>()
                .eq(GateStation::getIsDeleted,0)
                .orderByAsc(GateStation::getOrderField).orderByAsc(GateStation::getEntityId);

        LambdaQueryWrapper<Pump> pumpQueryWrapper = new LambdaQueryWrapper<>();
        pumpQueryWrapper.eq(Pump::getIsDeleted,0);
        LambdaQueryWrapper<Gate> gateQueryWrapper = new LambdaQueryWrapper<>();
        gateQueryWrapper.eq(Gate::getIsDeleted,0);
        LambdaQueryWrapper<Hoist> hoistWrapper = new LambdaQueryWrapper<>();
        hoistWrapper.eq(Hoist::getIsDeleted,0);

        // The id list narrows stations, pumps and gates but not hoists. The hoist query keeps only
        // isDeleted = 0, and hoists are then picked per station by key.
        if(entityIds!=null&&!entityIds.isEmpty()) {
            pumpStaQueryWrapper.in(PumpGateStation::getEntityId, entityIds);
            gateStaQueryWrapper.in(GateStation::getEntityId, entityIds);
            pumpQueryWrapper.in(Pump::getEntityId, entityIds);
            gateQueryWrapper.in(Gate::getEntityId, entityIds);
        }
        // MyBatis-Plus like wraps the value in wildcards on both sides, so name "river" matches
        // any station name containing it. The name narrows only the station queries, not the child
        // queries.
        if(StringUtils.isNotEmpty(name)){
            pumpStaQueryWrapper.like(PumpGateStation::getName, name);
            gateStaQueryWrapper.like(GateStation::getName, name);
        }

        Map<Long, List<Pump>> pumps = pumpMapper.selectList(pumpQueryWrapper).stream()
                .collect(Collectors.groupingBy(Pump::getEntityId));
        Map<Long,List<Gate>> gates =  gateMapper.selectList(gateQueryWrapper).stream()
                .collect(Collectors.groupingBy(Gate::getEntityId));
        Map<Long,List<Hoist>> hoists =  hoistMapper.selectList(hoistWrapper).stream()
                .collect(Collectors.groupingBy(Hoist::getEntityId));

        List<PumpGateStation> pumpGateStations =  pumpGateStationMapper.selectList(pumpStaQueryWrapper);
        List<GateStation> gateStations =  gateStationMapper.selectList(gateStaQueryWrapper);

        // The type choice is applied after all queries have run. Both station lists are always
        // read, and the unwanted one is replaced by an empty list.
        if(type!=null){
            if(type==1){
                gateStations = new ArrayList<>();
            }else if(type==2){
                pumpGateStations = new ArrayList<>();
            }
        }


        pumpGateStations.forEach(pumpGateStation -> {

            SpsmsStationDetail detail = new SpsmsStationDetail();

            detail.setType(1);
            detail.setCode(pumpGateStation.getCode());
            detail.setEntityId(pumpGateStation.getEntityId());
            detail.setName(pumpGateStation.getName());
            detail.setOrderField(pumpGateStation.getOrderField());
            detail.setLongitude(pumpGateStation.getLongitude());
            detail.setLatitude(pumpGateStation.getLatitude());
            // A null gate-top elevation becomes 0.0 instead of null. A stored 12.5 passes through
            // as 12.5 via doubleValue.
            detail.setGateTopElevation(pumpGateStation.getGateTopElevation() != null ? pumpGateStation.getGateTopElevation().doubleValue() : 0D);

            if(pumps.get(pumpGateStation.getEntityId() )!=null){
                detail.setPumpList(pumps.get(pumpGateStation.getEntityId() )
                        .stream().map(v -> {
                            PumpDetail pumpDetail = new PumpDetail();
                            pumpDetail.setCode(v.getCode());
                            pumpDetail.setId(v.getId());
                            pumpDetail.setName(v.getName());
                            pumpDetail.setRatedPower(v.getRatedPower());
                            pumpDetail.setRatedFlow(v.getRatedFlow());
                            return pumpDetail;
                        }).collect(Collectors.toList()));
            }
            if(gates.get(pumpGateStation.getEntityId() )!=null){
                detail.setGateList(gates.get(pumpGateStation.getEntityId() )
                        .stream().map(v->{
                            GateDetail gateDetail = new GateDetail();
                            gateDetail.setCode(v.getCode());
                            gateDetail.setId(v.getId());
                            gateDetail.setName(v.getName());
                            // Gates here also carry their top elevation, which the other site
                            // methods do not set.
                            gateDetail.setTopYellowSeaElevation(v.getTopYellowSeaElevation());
                            return gateDetail;
                        }).collect(Collectors.toList()));
            }
            // Hoist entries here carry code, id and name only, without the function value that
            // siteInfo sets.
            if(hoists.get(pumpGateStation.getEntityId() )!=null){
                detail.setHoistList(hoists.get(pumpGateStation.getEntityId() )
                        .stream().map(v -> {
                            HoistDetailInfo hoistDetailInfo = new HoistDetailInfo();
                            hoistDetailInfo.setCode(v.getCode());
                            hoistDetailInfo.setId(v.getId());
                            hoistDetailInfo.setName(v.getName());
                            return hoistDetailInfo;
                        }).collect(Collectors.toList()));
            }

            res.add(detail);

        });
        gateStations.forEach(gateStation -> {
            SpsmsStationDetail detail = new SpsmsStationDetail();

            detail.setType(2);
            detail.setCode(gateStation.getCode());
            detail.setEntityId(gateStation.getEntityId());
            detail.setName(gateStation.getName());
            detail.setOrderField(gateStation.getOrderField());
            detail.setLongitude(gateStation.getLongitude());
            detail.setLatitude(gateStation.getLatitude());
            // Gate stations get the same 0.0 default when their gate-top elevation is null.
            detail.setGateTopElevation(gateStation.getGateTopElevation() != null ? gateStation.getGateTopElevation().doubleValue() : 0D);

            if(gates.get(gateStation.getEntityId() )!=null) {
                detail.setGateList(gates.get(gateStation.getEntityId())
                        .stream().map(v -> {
                            GateDetail gateDetail = new GateDetail();
                            gateDetail.setCode(v.getCode());
                            gateDetail.setId(v.getId());
                            gateDetail.setName(v.getName());
                            gateDetail.setTopYellowSeaElevation(v.getTopYellowSeaElevation());
                            return gateDetail;
                        }).collect(Collectors.toList()));
            }

            res.add(detail);
        });

        return Result.newSuccess(res);
    }

    /**
     * Builds a two-level tree of rivers (type 0), each holding its gate stations (type 2) and then
     * its pump-gate stations (type 1). Stations flagged as deleted are left out.
     */
    @Override
    public Result<List<RiverStationTree>> riverStationTree(String name) {
        // Rivers become the top-level nodes, and stations hang under them by riverId rather than
        // by their own entityId.
        List<RiverStationTree> list = new ArrayList<>();
        LambdaQueryWrapper<River> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        LambdaQueryWrapper<GateStation> gateStationLambdaQueryWrapper = new LambdaQueryWrapper<>();
        LambdaQueryWrapper<PumpGateStation> pumpGateStationLambdaQueryWrapper = new LambdaQueryWrapper<>();

        lambdaQueryWrapper.eq(River::getIsDeleted,0);
        gateStationLambdaQueryWrapper.eq(GateStation::getIsDeleted,0);
        pumpGateStationLambdaQueryWrapper.eq(PumpGateStation::getIsDeleted,0);

        // The name is matched below: a river whose own name matches keeps all its stations, and
        // any other river is kept only with the stations whose names match.

        List<River> riverList = riverMapper.selectList(lambdaQueryWrapper);

        // Both station tables are read in full, with no name filter in SQL, because the match rule
        // depends on each river's name.
        List<GateStation> gateStationList = gateStationMapper.selectList(gateStationLambdaQueryWrapper);
        // Stations with no river id are skipped, since they belong under no river.
        Map<Long,List<GateStation>> gateStationMap = gateStationList.stream()
                .filter(v -> v.getRiverId() != null)
                .collect(Collectors.groupingBy(GateStation::getRiverId));

        List<PumpGateStation> pumpGateStationList = pumpGateStationMapper.selectList(pumpGateStationLambdaQueryWrapper);
        Map<Long,List<PumpGateStation>> pumpGateStationMap = pumpGateStationList.stream()
                .filter(v -> v.getRiverId() != null)
                .collect(Collectors.groupingBy(PumpGateStation::getRiverId));

        // Rivers keep the order the river query returned, since no order condition is set on it.
        for(River river : riverList){
            // With an empty or null name every river counts as a match.
            // StringUtils.containsIgnoreCase returns false when either argument is null, so an
            // unnamed river matches only an empty search. Example: name "east" matches river
            // "North-East Canal".
            boolean riverMatch = StringUtils.isEmpty(name) || StringUtils.containsIgnoreCase(river.getName(), name);
            RiverStationTree dto = new RiverStationTree();
            dto.setType(0);
            dto.setName(river.getName());
            dto.setId(river.getEntityId());

            List<EntityDTO> childrenList = new ArrayList<>();

            // Gate stations are added before pump-gate stations, which fixes the order of children
            // under each river.
            if(gateStationMap.get(river.getEntityId())!=null) {
                childrenList.addAll(gateStationMap.get(river.getEntityId())
                        .stream().filter(v -> riverMatch || StringUtils.containsIgnoreCase(v.getName(), name)).map(v -> {
                            EntityDTO entityDTO = new EntityDTO();
                            entityDTO.setId(v.getEntityId());
                            entityDTO.setName(v.getName());
                            entityDTO.setType(2);
                            return entityDTO;
                        }).collect(Collectors.toList()));
            }

            if(pumpGateStationMap.get(river.getEntityId()) != null){
                childrenList.addAll(pumpGateStationMap.get(river.getEntityId())
                        .stream().filter(v -> riverMatch || StringUtils.containsIgnoreCase(v.getName(), name)).map(v->{
                            EntityDTO entityDTO = new EntityDTO();
                            entityDTO.setId(v.getEntityId());
                            entityDTO.setName(v.getName());
                            entityDTO.setType(1);
                            return entityDTO;
                        }).collect(Collectors.toList()));
            }
            dto.setChildren(childrenList);
            // A matching river is kept even with no children, so an empty name lists every
            // non-deleted river. With a name, a river that neither matches nor has a matching
            // station is dropped.
            if(riverMatch || !childrenList.isEmpty()) {
                list.add(dto);
            }
        }
        return Result.newSuccess(list);
    }

    @Override
    public Result<List<PumpDetailInfo>> pumpDetailList(List<Long> entityIds) {
        List<PumpDetailInfo> pumpDetailInfoList = new ArrayList<>();

        List<PumpInfo> pumpInfoList = new ArrayList<>();
        List<HoistDetailInfo> hoistInfoList = new ArrayList<>();
        LambdaQueryWrapper<Pump> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        LambdaQueryWrapper<Hoist> hoistLambdaQueryWrapper = new LambdaQueryWrapper<>();
        LambdaQueryWrapper<PumpGateStation> stationLambdaQueryWrapper = new LambdaQueryWrapper<>();

        lambdaQueryWrapper.eq(Pump::getIsDeleted,0);
        stationLambdaQueryWrapper.eq(PumpGateStation::getIsDeleted,0);
        hoistLambdaQueryWrapper.eq(Hoist::getIsDeleted,0);

        // entityIds narrows the pump and station queries; a null or empty list leaves both
        // unfiltered.
        if(!CollectionUtils.isEmpty(entityIds)) {
            lambdaQueryWrapper.in(Pump::getEntityId, entityIds);
            stationLambdaQueryWrapper.in(PumpGateStation::getEntityId,entityIds);
        }
        List<Pump> pumpList = pumpMapper.selectList(lambdaQueryWrapper);
        pumpList.forEach(item->{
            PumpInfo pumpInfo = new PumpInfo();
            // BeanUtils copies matching properties, including entityId, which the grouping below
            // needs on each PumpInfo.
            BeanUtils.copyProperties(item,pumpInfo);
            pumpInfoList.add(pumpInfo);
        });
        // groupingBy rejects a null key, so each copied pump must have an entity id after the
        // copy.
        Map<Long,List<PumpInfo>> pumpInfoMap = pumpInfoList.stream()
                .collect(Collectors.groupingBy(PumpInfo::getEntityId));

        // The hoist query has no entity-id filter, so hoists of other stations are loaded. Only
        // the keys that match a returned station are used.
        List<Hoist> hoistList = hoistMapper.selectList(hoistLambdaQueryWrapper);
        hoistList.forEach(item->{
            HoistDetailInfo hoistInfo = new HoistDetailInfo();
            BeanUtils.copyProperties(item,hoistInfo);
            hoistInfoList.add(hoistInfo);
        });
        Map<Long,List<HoistDetailInfo>> hoistMap = hoistInfoList.stream()
                .collect(Collectors.groupingBy(HoistDetailInfo::getEntityId));

        List<PumpGateStation> pumpGateStationList = pumpGateStationMapper.selectList(stationLambdaQueryWrapper);
        // Grouping stations by entityId makes one entry per station id. If several rows share an
        // id, only the first row's code, name and function are used.
        Map<Long,List<PumpGateStation>> stationMap = pumpGateStationList.stream()
                .collect(Collectors.groupingBy(PumpGateStation::getEntityId));
        // Output order follows the map's iteration, not the row order of the station query, since
        // groupingBy gives no ordering guarantee.
        stationMap.forEach((k,v)->{
            PumpDetailInfo dto = new PumpDetailInfo();
            dto.setDeviceCode(v.get(0).getCode());
            dto.setEntityId(v.get(0).getEntityId());
            dto.setName(v.get(0).getName());
            dto.setFunction(v.get(0).getFunction());
            // A station with no pumps or hoists leaves those lists unset rather than empty.
            if(pumpInfoMap.get(k)!=null){
                dto.setPumpInfoList(pumpInfoMap.get(k));
            }
            if(hoistMap.get(k)!=null){
                dto.setHoistInfoList(hoistMap.get(k));
            }
            pumpDetailInfoList.add(dto);
        });
        return Result.newSuccess(pumpDetailInfoList);
    }

    @Override
    public Result<List<PumpGateSel>> getPumpGateStation(List<Long> entityIds, List<String> deviceCodes) {
        List<PumpGateSel> selList = new ArrayList<>();
        LambdaQueryWrapper<PumpGateStation> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        List<String> functionList = new ArrayList<>();
        functionList.add(FunctionEnum.ONE.getType());
        functionList.add(FunctionEnum.THREE.getType());
        // Function is compared as text against the enum's type strings, matching the String field
        // that siteInfo parses with Integer.parseInt.
        lambdaQueryWrapper.in(PumpGateStation::getFunction,functionList);
        if (!CollectionUtils.isEmpty(entityIds)) {
            lambdaQueryWrapper.in(PumpGateStation::getEntityId,entityIds);
        }
        if (!CollectionUtils.isEmpty(deviceCodes)) {
            lambdaQueryWrapper.in(PumpGateStation::getCode,deviceCodes);
        }

        List<PumpGateStation> list = pumpGateStationMapper.selectList(lambdaQueryWrapper);

        for(PumpGateStation pumpGateStation : list){
            PumpGateSel dto = new PumpGateSel();
            dto.setId(pumpGateStation.getEntityId());
            dto.setName(pumpGateStation.getName());
            dto.setCode(pumpGateStation.getCode());

            selList.add(dto);

        }

        return Result.newSuccess(selList);
    }

    /**
     * Returns positions from both station tables. A null entityId leaves both queries unfiltered
     * by id and returns every station; deleted ones are left out by the entities' @TableLogic.
     */
    @Override
    public Result<List<PumpGateLocation>> getPointInfo(Long entityId) {
        List<PumpGateLocation> list = new ArrayList<>();
        LambdaQueryWrapper<PumpGateStation> p = new LambdaQueryWrapper<>();
        LambdaQueryWrapper<GateStation> g = new LambdaQueryWrapper<>();
        // One null check drives both wrappers. With an id, both tables are searched for it, so an
        // id present in both yields two entries.
        if(entityId!=null ){
            p.eq(PumpGateStation::getEntityId,entityId);
        }
        if(entityId!=null){
            g.eq(GateStation::getEntityId,entityId);
        }
        List<PumpGateStation> pList = pumpGateStationService.list(p);
        List<GateStation> gList = gateStationService.list(g);

        // Pump-gate stations are added first and gate stations after, and both map to the same
        // location shape with code as deviceCode.
        pList.forEach(item->{
            PumpGateLocation l = new PumpGateLocation();
            l.setEntityId(item.getEntityId());
            l.setName(item.getName());
            l.setLatitude(item.getLatitude());
            l.setLongitude(item.getLongitude());
            l.setDeviceCode(item.getCode());
            list.add(l);
        });
        gList.forEach(item->{
            PumpGateLocation l = new PumpGateLocation();
            l.setEntityId(item.getEntityId());
            l.setName(item.getName());
            l.setLatitude(item.getLatitude());
            l.setLongitude(item.getLongitude());
            l.setDeviceCode(item.getCode());
            list.add(l);
        });
        return Result.newSuccess(list);
    }

    @Override
    public Result<List<PumpGateSel>> getAllPumpGate() {
        return Result.newSuccess(pumpGateStationMapper.selectAllPumpGateStation());
    }

}
