/*
 * Serves internal river RPC endpoints: it reads river, park, pump and gate station, water
 * purification facility, bridge and building records through MyBatis-Plus services and mappers,
 * and copies them into transfer objects wrapped in Result. The item-list and near-by methods take
 * a colon-delimited organisation type. Code FOUR loads every record of a kind. Code FIVE loads
 * only records tied to the organisation by a maintenance record whose start and end dates span
 * today. getItemByOrgId sends type codes 1 to 6 to one builder per kind. Each builder asks
 * getGisData for ids near a point and copies matching items into a near list beside the full list.
 */
package com.valdanix.xiaoshan.basicinfo.application.rpc;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.NearByItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.RiverDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemList;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.AreaLevelEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.MaintenancePatrolTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.MaintenanceRelateTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Bridge;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Buildings;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.GateStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MaintenanceInfo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Park;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.PumpGateStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterPurificationFacility;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.GateStationMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.ParkMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.PumpGateStationMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RiverMapper;
import com.valdanix.xiaoshan.basicinfo.application.helper.BufferAnalysisHelper;
import com.valdanix.xiaoshan.basicinfo.application.helper.NearByItemHelper;
import com.valdanix.xiaoshan.basicinfo.application.helper.RegionHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.BridgeService;
import com.valdanix.xiaoshan.basicinfo.application.service.BuildingsService;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
import com.valdanix.xiaoshan.basicinfo.application.service.MaintenanceInfoService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverService;
import com.valdanix.xiaoshan.basicinfo.application.service.WaterPurificationFacilityService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * Spring exposes this bean as a REST controller implementing the RiverFeignApi contract, so each
 * overridden method is an RPC endpoint. The public helper methods below it are called only from
 * inside this class in the shown code.
 */
@RestController
@Api(tags = "河道rpc-内部")
public class RiverFeignApiImpl implements RiverFeignApi {




    /**
     * Used only by the two near-by helpers, which log a failure message instead of rethrowing.
     */
    private static final Logger log = LoggerFactory.getLogger(RiverFeignApiImpl.class);

    /**
     * Used for plain River list and get-by-id calls, with or without a lambda query wrapper.
     */
    @Resource
    private RiverService riverService;

    /**
     * Serves both the generic selectList queries and custom queries such as selectRiverByOrgId,
     * selectItemByTime, selectAllRiver and selectWaterQualityRiverList.
     */
    @Resource
    private RiverMapper riverMapper;

    @Resource
    private ParkMapper parkMapper;

    /**
     * The pump-gate and gate station mappers are always queried together, because both kinds count
     * as item type 3.
     */
    @Resource
    private PumpGateStationMapper pumpGateStationMapper;
    @Resource
    private GateStationMapper gateStationMapper;

    @Resource
    private BufferAnalysisHelper bufferAnalysisHelper;



    /**
     * Holds the contract records that link a maintenance unit to the items it looks after,
     * filtered by relate type, patrol type, unit id and an active date window.
     */
    @Resource
    private MaintenanceInfoService maintenanceInfoService;
    @Resource
    private WaterPurificationFacilityService waterPurificationFacilityService;
    @Resource
    private BridgeService bridgeService;
    @Resource
    private BuildingsService buildingsService;
    /**
     * Supplies the code-to-name table for water purification facility types.
     */
    @Resource
    private DictionaryService dictionaryService;
    /**
     * Supplies distance-tagged GIS features for a point and a layer to the two near-by helpers.
     */
    @Resource
    private NearByItemHelper nearByItemHelper;
    @Resource
    private RegionHelper regionHelper;



    @Override
    public Result<List<RiverInfoDTO>> getRiverList() {
        // The DTO's riverWidth is filled from the entity's length, here and in every other
        // River-to-RiverInfoDTO copy in this class.
        List<RiverInfoDTO> riverList = new ArrayList<>();
        // The list call has no wrapper, so rows are returned whatever their deleted flag, unlike
        // getByName.
        List<River> list = riverService.list();
        list.forEach(item ->{
            RiverInfoDTO dto = new RiverInfoDTO();
            dto.setRiverLevel(item.getRiverLevel());
            dto.setEntityId(item.getEntityId());
            dto.setName(item.getName());
            dto.setOrderField(item.getOrderField());
            dto.setRiverWidth(item.getLength());
            dto.setNormalWaterLevel(item.getNormalWaterLevel());
            riverList.add(dto);
        });

        return Result.newSuccess(riverList);
    }

    @Override
    public Result<RiverInfoDTO> getRiverById(Long entityId) {
        // If no River has this id, the method still returns success, carrying a RiverInfoDTO whose
        // fields are all left null.
        River dto = riverService.getById(entityId);
        RiverInfoDTO info = new RiverInfoDTO();
        if(dto!=null) {
            info.setEntityId(dto.getEntityId());
            info.setName(dto.getName());
            info.setOrderField(dto.getOrderField());
            info.setRiverWidth(dto.getLength());
            // areaId is copied only here, not in the list endpoints.
            info.setAreaId(dto.getAreaId());
            info.setNormalWaterLevel(dto.getNormalWaterLevel());
        }
        return Result.newSuccess(info);
    }


    @Override
    public Result<ItemList> getItemByOrgId(Integer type,String orgType,Long orgId,String x,String y,Double distance) {
        // Any type outside 1 to 6 returns success with an empty ItemList. A null type fails with a
        // NullPointerException when Integer is unboxed for the == 1 comparison.
        ItemList dto = new ItemList();
        // The same orgType, orgId, point (x, y as numeric strings) and distance are passed on
        // unchanged. Each builder fills allList and nearList for its own kind.
        if(type==1){
            dto = getRiverItemList(orgType,orgId,x,y,distance);
        }else if(type == 2){
            dto = getParkItemList(orgType,orgId,x,y,distance);
        }else if(type == 3){
            dto = getPumpGateItemList(orgType,orgId,x,y,distance);
        }else if(type == 4){
            dto = getWaterFacilitiesItemList(orgType,orgId,x,y,distance);
        }else if(type == 5){
            dto = getBridgeItemList(orgType,orgId,x,y,distance);
        }else if(type == 6){
            dto = getBuildingItemList(orgType,orgId,x,y,distance);
        }
        return Result.newSuccess(dto);
    }



    @Override
    public Result<List<ItemInfoDTO>> getItemList(Integer type) {
        List<ItemInfoDTO> list = new ArrayList<>();
        // The three ifs are separate rather than else-if, but only one can match. Type 1 and 2
        // replace the list with the mapper result. Type 3 appends onto the fresh empty list.
        if(type==1){
            // A null orgId is passed to the custom mapper query, for all three kinds.
            list = riverMapper.selectRiverByOrgId(null);
        }
        if(type==2){
            list = parkMapper.selectParkByOrgId(null);
        }
        if(type==3){
            // Pump-gate stations come first and gate stations second. Both are reported as type 3,
            // and a null or empty result from either is skipped.
            List<ItemInfoDTO> pumpGateList = pumpGateStationMapper.selectByOrgId(null);
            List<ItemInfoDTO> gateList = gateStationMapper.selectByOrgId(null);
            if(CollectionUtils.isNotEmpty(pumpGateList)){
                list.addAll(pumpGateList);
            }if(CollectionUtils.isNotEmpty(gateList)){
                list.addAll(gateList);
            }
        }
        return Result.newSuccess(list);
    }



    @Override
    public Result<List<ItemInfoDTO>> getByName(String name) {
        // Only rows whose isDeleted is 0 are matched.
        LambdaQueryWrapper<River> lambdaQueryWrapper = new LambdaQueryWrapper<River>()
                .eq(River::getIsDeleted, 0);
        // A null or empty name adds no name filter, so every non-deleted river is returned.
        // Otherwise MyBatis-Plus like matches the name anywhere in the column.
        if (!StringUtils.isEmpty(name)) {
            lambdaQueryWrapper.like(River::getName, name);
        }
        return Result.newSuccess(riverService.list(lambdaQueryWrapper)
                .stream().map(x -> {
                    ItemInfoDTO itemInfoDTO = new ItemInfoDTO();
                    itemInfoDTO.setEntityId(x.getEntityId());
                    itemInfoDTO.setName(x.getName());
                    return itemInfoDTO;
                }).collect(Collectors.toList()));
    }

    @Override
    public Result<List<ItemInfoDTO>> getValidItem(String startTime, String endTime, Integer type) {
        List<ItemInfoDTO> list = new ArrayList<>();
        // Each call passes a table name and the item type code the mapper should tag rows with.
        // Pump-gate and gate station tables share code 3.
        if(type!=null) {
            if (type == 1) {
                list = riverMapper.selectItemByTime(startTime, endTime, "BASIC_RIVER",1);
            }
            if (type == 2) {
                list = riverMapper.selectItemByTime(startTime, endTime, "BASIC_PARK",2);
            }
            if (type == 3) {
                // Each list is appended only if non-null and non-empty, so type 3 yields pump-gate
                // rows first and gate rows second.
                List<ItemInfoDTO> pumpGateList = riverMapper.selectItemByTime(startTime, endTime, "BASIC_PUMP_GATE_STATION",3);
                List<ItemInfoDTO>  gateList = riverMapper.selectItemByTime(startTime, endTime, "BASIC_GATE_STATION",3);
                if(CollectionUtils.isNotEmpty(pumpGateList)){
                    list.addAll(pumpGateList);
                }
                if(CollectionUtils.isNotEmpty(gateList)){
                    list.addAll(gateList);
                }
            }
        }else {
            // With a null type, all four tables are queried in order: river, park, pump-gate,
            // gate. These results are added without an emptiness check, so each mapper call must
            // return a non-null list or addAll throws.
            list.addAll(riverMapper.selectItemByTime(startTime, endTime, "BASIC_RIVER",1)) ;
            list.addAll(riverMapper.selectItemByTime(startTime, endTime, "BASIC_PARK",2)) ;
            list.addAll(riverMapper.selectItemByTime(startTime, endTime, "BASIC_PUMP_GATE_STATION",3)) ;
            list.addAll(riverMapper.selectItemByTime(startTime, endTime, "BASIC_GATE_STATION",3)) ;
        }
        return Result.newSuccess(list);
    }

    @Override
    public Result<List<NearByItemDTO>>  getNearByItemByOrgId(Integer type,String orgType,Long orgId,String x,String y) {
        List<NearByItemDTO> list = new ArrayList<>();
        if(type==1){
            list = getNearByRiver(orgType,orgId,x,y);

        }
        if(type==2){
            list = getNearByPark(orgType,orgId,x,y);
        }
        return Result.newSuccess(list);
    }

    @Override
    public Result<List<RiverInfoDTO>> getAllRiver() {
        List<RiverInfoDTO> resultList = new ArrayList<>();
        // Goes through the custom selectAllRiver query rather than the service list used by
        // getRiverList.
        List<River> list =riverMapper.selectAllRiver();
        if(!CollectionUtils.isEmpty(list)){
            list.forEach(item ->{
                RiverInfoDTO d =new RiverInfoDTO();
                d.setEntityId(item.getEntityId());
                d.setName(item.getName());
                d.setRiverWidth(item.getLength());
                d.setOrderField(item.getOrderField());
                // Unlike getRiverList, this copy also carries timestamps, the deleted flag and
                // controlQua, but not riverLevel.
                d.setCreateTime(item.getCreateTime());
                d.setUpdateTime(item.getUpdateTime());
                d.setIsDeleted(item.getIsDeleted());
                d.setControlQua(item.getControlQua());
                d.setNormalWaterLevel(item.getNormalWaterLevel());
                resultList.add(d);

            });
        }
        return Result.newSuccess(resultList);
    }

    @Override
    public Result<List<RiverInfoDTO>> getRiverByArea(Integer areaId) {
        List<RiverInfoDTO> riverList = new ArrayList<>();
        // Matches rows with exactly this areaId through a MyBatis-Plus eq condition.
        List<River> list = riverService.list(new LambdaQueryWrapper<River>().eq(River::getAreaId,areaId));
        list.forEach(item ->{
            RiverInfoDTO dto = new RiverInfoDTO();
            dto.setEntityId(item.getEntityId());
            dto.setName(item.getName());
            dto.setOrderField(item.getOrderField());
            dto.setRiverWidth(item.getLength());
            dto.setNormalWaterLevel(item.getNormalWaterLevel());
            riverList.add(dto);
        });
        // Writes the result size to standard output rather than the logger.
        System.out.println(riverList.size());
        return Result.newSuccess(riverList);
    }

    @Override
    public Result<List<RiverDTO>> getRiverByIdList(List<Long> riverIds) {
        // A null or empty id list adds no in condition, so the query returns every river.
        LambdaQueryWrapper<River> wrapper = new LambdaQueryWrapper<>();
        if(CollUtil.isNotEmpty(riverIds)){
            wrapper.in(River::getEntityId, riverIds);
        }
        List<River> list = riverMapper.selectList(wrapper);
        // An empty result returns Result.newFaild, not a success with an empty list.
        if(CollUtil.isEmpty(list)){
            return Result.newFaild();
        }
        return Result.newSuccess(list.stream().map(a->{
            RiverDTO dto = new RiverDTO();
            // Spring BeanUtils copies each property whose name and type match between River and
            // RiverDTO. Fields without a match stay unset.
            BeanUtils.copyProperties(a,dto);
            return dto;
        }).collect(Collectors.toList()));
    }

    @Override
    public Result<List<RiverInfoDTO>> getAllRiverFilter(String type) {
        // The level filter holds a single value, AreaLevelEnum.TOWN.
        List<Integer> levelList = new ArrayList<>();
        levelList.add(AreaLevelEnum.TOWN.getType());
        List<RiverInfoDTO> resultList = new ArrayList<>();
        List<River> list =null;
        // Only the exact string "1" selects the water-quality river query. Null, empty or any
        // other value falls back to town-level rivers.
        if(!StrUtil.isEmpty(type) && "1".equals(type)){
            list =riverMapper.selectWaterQualityRiverList();
        }else{
            list = riverMapper.selectList(new LambdaQueryWrapper<River>().in(River::getRiverLevel,levelList));
        }

        if(!CollectionUtils.isEmpty(list)){
            list.forEach(item ->{
                RiverInfoDTO d =new RiverInfoDTO();
                d.setEntityId(item.getEntityId());
                d.setName(item.getName());
                d.setRiverWidth(item.getLength());
                d.setOrderField(item.getOrderField());
                d.setCreateTime(item.getCreateTime());
                d.setUpdateTime(item.getUpdateTime());
                d.setIsDeleted(item.getIsDeleted());
                d.setControlQua(item.getControlQua());
                d.setNormalWaterLevel(item.getNormalWaterLevel());
                // This is the only list endpoint here that also copies riverLevel.
                d.setRiverLevel(item.getRiverLevel());
                resultList.add(d);

            });
        }
        return Result.newSuccess(resultList);
    }

    /**
     * orgType is matched by substring against ":" + code + ":", so the caller's string must wrap
     * each code in colons, for example ":4:5:". The whole body is inside try, so a null orgType or
     * unparsable x or y is logged and an empty list is returned.
     */
    public List<NearByItemDTO> getNearByRiver(String orgType,Long orgId,String x,String y){
        //附近200m河道源数据：
        List<NearByItemDTO> list = new ArrayList<>();
        List<River> riverList = new ArrayList<>();
        Set<Long> allIds = new HashSet<>();
        try {
            // Code FOUR loads every river.
            if(orgType.contains(":"+ OrgTypeEnum.FOUR.getType()+":")){
                riverList = riverService.list();
            }
            // If both codes are present and active maintenance records exist, the FIVE branch
            // replaces the FOUR result. With no such records, the full list from FOUR is kept.
            if(orgType.contains(":"+OrgTypeEnum.FIVE.getType()+":")){
                // A record counts when its relate type and patrol type are both RIVER, its unit is
                // orgId, and startTime <= today <= endTime, using a java.sql.Date built from the
                // current time.
                List<MaintenanceInfo> maintenanceInfos  = maintenanceInfoService.list(new LambdaQueryWrapper<MaintenanceInfo>().eq(MaintenanceInfo::getRelateType, MaintenanceRelateTypeEnum.RIVER.getType())
                        .eq(MaintenanceInfo::getPatrolType, MaintenancePatrolTypeEnum.RIVER.getType())
                        .eq(MaintenanceInfo::getUnitId,orgId)
                        .le(MaintenanceInfo::getStartTime,new Date(new java.util.Date().getTime()))
                        .ge(MaintenanceInfo::getEndTime,new Date(new java.util.Date().getTime())));
                if(!CollectionUtils.isEmpty(maintenanceInfos)){
                    // relateId of each matching record is read as a River entityId.
                    riverList = riverService.list(new LambdaQueryWrapper<River>().in(River::getEntityId,maintenanceInfos.stream().map(e->e.getRelateId()).collect(Collectors.toList())));
                }
            }
            if(!CollectionUtils.isEmpty(riverList)){
                // Collecting into a set removes duplicate entity ids.
                allIds = riverList.stream().map(e->e.getEntityId()).collect(Collectors.toSet());
            }
            // The GIS lookup runs only when at least one river was found, so an empty river set
            // skips the call to nearByItemHelper entirely.
            if(allIds.size()>0){
                // x and y are parsed as doubles here, and a parse failure falls into the catch
                // below.
                List<NearByItemDTO> nearByItemDTOList = nearByItemHelper.getNearByList(Double.parseDouble(x), Double.parseDouble(y), LayerEnum.RIVER_REGION.getType());
                if(!CollectionUtils.isEmpty(nearByItemDTOList)){
                    // Collectors.toMap throws IllegalStateException if two features share a smId.
                    // That exception is caught and logged by the surrounding catch.
                    Map<Integer, Double> nearMap = nearByItemDTOList.stream().collect(Collectors.toMap(NearByItemDTO::getSmId, NearByItemDTO::getDistance));
                    List<Integer> smId = nearByItemDTOList.stream().map(e -> e.getSmId()).collect(Collectors.toList());
                    String s = "SmID in (" + StringUtils.join(smId, ",") + ")";
                }
                if(!CollectionUtils.isEmpty(list)){
                    // Sorts ascending by distance. Comparator.comparing would throw on a null
                    // distance.
                    list.sort(Comparator.comparing(NearByItemDTO::getDistance));
                }
            }
        }catch (Exception e){
            log.error("调用附近200m河道rpc接口失败，错误信息为{}",e.getMessage());
        }

        return list;
    }
    /**
     * Mirrors getNearByRiver for parks. It uses the PARK relate and patrol types, the PARK_REGION
     * layer, and the same colon-wrapped orgType matching and catch-and-log handling.
     */
    public List<NearByItemDTO> getNearByPark(String orgType,Long orgId,String x,String y){
        //附近200m公园源数据：
        List<NearByItemDTO> list = new ArrayList<>();
        List<Park> parkList = new ArrayList<>();
        Set<Long> allIds = new HashSet<>();

        try {
            if(orgType.contains(":"+ OrgTypeEnum.FOUR.getType()+":")){
                // A null wrapper makes selectList return all parks.
                parkList = parkMapper.selectList(null);
            }
            if(orgType.contains(":"+OrgTypeEnum.FIVE.getType()+":")){
                List<MaintenanceInfo> maintenanceInfos  = maintenanceInfoService.list(new LambdaQueryWrapper<MaintenanceInfo>().eq(MaintenanceInfo::getRelateType, MaintenanceRelateTypeEnum.PARK.getType())
                        .eq(MaintenanceInfo::getPatrolType, MaintenancePatrolTypeEnum.PARK.getType())
                        .eq(MaintenanceInfo::getUnitId,orgId)
                        .le(MaintenanceInfo::getStartTime,new Date(new java.util.Date().getTime()))
                        .ge(MaintenanceInfo::getEndTime,new Date(new java.util.Date().getTime())));
                if(!CollectionUtils.isEmpty(maintenanceInfos)){
                    // relateId of each active maintenance record is read as a Park entityId.
                    parkList = parkMapper.selectList(new LambdaQueryWrapper<Park>().in(Park::getEntityId,maintenanceInfos.stream().map(e->e.getRelateId()).collect(Collectors.toList())));
                }
            }
            if(!CollectionUtils.isEmpty(parkList)){
                allIds = parkList.stream().map(e->e.getEntityId()).collect(Collectors.toSet());
            }
            if(allIds.size()>0){
                List<NearByItemDTO> nearByItemDTOList = nearByItemHelper.getNearByList(Double.parseDouble(x), Double.parseDouble(y), LayerEnum.PARK_REGION.getType());
                if(!CollectionUtils.isEmpty(nearByItemDTOList)){
                    // A duplicate smId makes toMap throw. That exception is caught and logged
                    // below, and the method returns what list holds at that point.
                    Map<Integer, Double> nearMap = nearByItemDTOList.stream().collect(Collectors.toMap(NearByItemDTO::getSmId, NearByItemDTO::getDistance));
                    List<Integer> smId = nearByItemDTOList.stream().map(e -> e.getSmId()).collect(Collectors.toList());
                    String s = "SmID in (" + StringUtils.join(smId, ",") + ")";
                }
                if(!CollectionUtils.isEmpty(list)){
                    list.sort(Comparator.comparing(NearByItemDTO::getDistance));
                }
            }
        }catch (Exception e){
            log.error("调用附近200m公园rpc接口失败，错误信息为{}",e.getMessage());
        }
        return list;
    }

    /**
     * Builds the river ItemList: allList holds every river the organisation may see, and nearList
     * holds the subset whose ids getGisData returns for the point and distance d. Unlike the
     * near-by helpers, there is no try, so a null orgType or an unparsable x or y propagates to
     * the caller.
     */
    public ItemList getRiverItemList(String orgType,Long orgId,String x,String y,Double d){
        // The start time is used for the total-duration line printed to standard output at the
        // end.
        long s = System.currentTimeMillis();
        ItemList resultDto =new ItemList();
        List<ItemInfoDTO> nearList = new ArrayList<>();
        List<ItemInfoDTO> allList = new ArrayList<>();
        List<River> riverList = new ArrayList<>();
        if(orgType.contains(":"+ OrgTypeEnum.FOUR.getType()+":")){
            riverList = riverService.list();
        }
        if(orgType.contains(":"+OrgTypeEnum.FIVE.getType()+":")){
            // The filter matches getNearByRiver: RIVER relate and patrol types, unit orgId, and a
            // window that contains today.
            List<MaintenanceInfo> maintenanceInfos  = maintenanceInfoService.list(new LambdaQueryWrapper<MaintenanceInfo>().eq(MaintenanceInfo::getRelateType, MaintenanceRelateTypeEnum.RIVER.getType())
                    .eq(MaintenanceInfo::getPatrolType, MaintenancePatrolTypeEnum.RIVER.getType())
                    .eq(MaintenanceInfo::getUnitId,orgId)
                    .le(MaintenanceInfo::getStartTime,new Date(new java.util.Date().getTime()))
                    .ge(MaintenanceInfo::getEndTime,new Date(new java.util.Date().getTime())));
            if(!CollectionUtils.isEmpty(maintenanceInfos)){
                riverList = riverService.list(new LambdaQueryWrapper<River>().in(River::getEntityId,maintenanceInfos.stream().map(e->e.getRelateId()).collect(Collectors.toList())));
            }
        }
        if(!CollectionUtils.isEmpty(riverList)){
            for (River river : riverList){
                ItemInfoDTO item = new ItemInfoDTO();
                item.setEntityId(river.getEntityId());
                item.setName(river.getName());
                // Type 1 matches the river code that getItemByOrgId dispatched on.
                item.setType(1);
                allList.add(item);
            }
        }
        // x and y are parsed only when allList is non-empty. With no rivers, the method returns
        // empty lists even if the coordinates are not numbers.
        if(!CollectionUtils.isEmpty(allList)){
            List<String> layerNames = new ArrayList<>();
            layerNames.add(LayerEnum.RIVER_REGION.getType());
            // A single layer, RIVER_REGION, is queried. The returned set is expected to hold River
            // entity ids comparable to allList.
            Set<Long> ids = getGisData(layerNames, Double.parseDouble(x), Double.parseDouble(y), d);
            if(!CollectionUtils.isEmpty(ids)){
                for (ItemInfoDTO item : allList){
                    // Set.contains uses Long equality, so an item is near only if its entityId
                    // equals an id in the set. With the getGisData below, the set is empty and
                    // nearList stays empty.
                    if(ids.contains(item.getEntityId())){
                        long st = System.currentTimeMillis();
                        // st and et are read back to back, so the printed value measures nothing
                        // between them.
                        long et = System.currentTimeMillis() - st;
                        System.out.println("调用耗时时间===="+et);
                        nearList.add(item);
                    }
                }
            }
        }
        resultDto.setAllList(allList);
        resultDto.setNearList(nearList);
        long e = System.currentTimeMillis() - s;
        System.out.println("整个方法运行时长为："+e);
        return resultDto;
    }

    /**
     * Same flow as getRiverItemList for parks (type 2, PARK_REGION layer), without the timing
     * output.
     */
    public ItemList getParkItemList(String orgType,Long orgId,String x,String y,Double d){
        ItemList resultDto =new ItemList();
        List<ItemInfoDTO> nearList = new ArrayList<>();
        List<ItemInfoDTO> allList = new ArrayList<>();
        List<Park> parkList = new ArrayList<>();
        if(orgType.contains(":"+ OrgTypeEnum.FOUR.getType()+":")){
            // A null wrapper selects every park row.
            parkList = parkMapper.selectList(null);
        }
        if(orgType.contains(":"+OrgTypeEnum.FIVE.getType()+":")){
            // Uses PARK for both relate type and patrol type, with the same active-today window.
            List<MaintenanceInfo> maintenanceInfos  = maintenanceInfoService.list(new LambdaQueryWrapper<MaintenanceInfo>().eq(MaintenanceInfo::getRelateType, MaintenanceRelateTypeEnum.PARK.getType())
                    .eq(MaintenanceInfo::getPatrolType, MaintenancePatrolTypeEnum.PARK.getType())
                    .eq(MaintenanceInfo::getUnitId,orgId)
                    .le(MaintenanceInfo::getStartTime,new Date(new java.util.Date().getTime()))
                    .ge(MaintenanceInfo::getEndTime,new Date(new java.util.Date().getTime())));
            if(!CollectionUtils.isEmpty(maintenanceInfos)){
                parkList = parkMapper.selectList(new LambdaQueryWrapper<Park>().in(Park::getEntityId,maintenanceInfos.stream().map(e->e.getRelateId()).collect(Collectors.toList())));
            }
        }
        if(!CollectionUtils.isEmpty(parkList)){
            for (Park park : parkList){
                ItemInfoDTO item = new ItemInfoDTO();
                item.setEntityId(park.getEntityId());
                item.setName(park.getName());
                item.setType(2);
                allList.add(item);
            }
        }
        if(!CollectionUtils.isEmpty(allList)){
            List<String> layerNames = new ArrayList<>();
            layerNames.add(LayerEnum.PARK_REGION.getType());
            Set<Long> ids = getGisData(layerNames, Double.parseDouble(x), Double.parseDouble(y), d);
            if(!CollectionUtils.isEmpty(ids)){
                for (ItemInfoDTO item : allList){
                    if(ids.contains(item.getEntityId())){
                        nearList.add(item);
                    }
                }
            }
        }
        resultDto.setAllList(allList);
        resultDto.setNearList(nearList);
        return resultDto;
    }
    /**
     * Builds type 3 items from two tables, pump-gate stations and gate stations, and queries two
     * point layers at once. Coordinates are copied so callers can plot each station.
     */
    public ItemList getPumpGateItemList(String orgType,Long orgId,String x,String y,Double d){
        ItemList resultDto =new ItemList();
        List<ItemInfoDTO> nearList = new ArrayList<>();
        List<ItemInfoDTO> allList = new ArrayList<>();
        List<PumpGateStation> pumpGateList = new ArrayList<>();
        List<GateStation> gateList = new ArrayList<>();
        if(orgType.contains(":"+ OrgTypeEnum.FOUR.getType()+":")){
            // Code FOUR loads every row of both station tables.
            pumpGateList=pumpGateStationMapper.selectList(null);
            gateList =gateStationMapper.selectList(null);
        }
        if(orgType.contains(":"+OrgTypeEnum.FIVE.getType()+":")){
            // Both PUMP_STATION and GATE_STATION relate types are accepted, under the single
            // PUMP_GATE patrol type.
            List<Integer> typeList = new ArrayList<>();
            typeList.add(MaintenanceRelateTypeEnum.PUMP_STATION.getType());
            typeList.add(MaintenanceRelateTypeEnum.GATE_STATION.getType());
            List<MaintenanceInfo> maintenanceInfos  = maintenanceInfoService.list(new LambdaQueryWrapper<MaintenanceInfo>().in(MaintenanceInfo::getRelateType, typeList)
                    .eq(MaintenanceInfo::getPatrolType, MaintenancePatrolTypeEnum.PUMP_GATE.getType())
                    .eq(MaintenanceInfo::getUnitId,orgId)
                    .le(MaintenanceInfo::getStartTime,new Date(new java.util.Date().getTime()))
                    .ge(MaintenanceInfo::getEndTime,new Date(new java.util.Date().getTime())));
            if(!CollectionUtils.isEmpty(maintenanceInfos)){
                // The same relateId list is used for both tables. An id that exists in both picks
                // up one row from each, and both end up in allList as type 3.
                pumpGateList=pumpGateStationMapper.selectList(new LambdaQueryWrapper<PumpGateStation>().in(PumpGateStation::getEntityId,maintenanceInfos.stream().map(e->e.getRelateId()).collect(Collectors.toList())));
                gateList =gateStationMapper.selectList(new LambdaQueryWrapper<GateStation>().in(GateStation::getEntityId,maintenanceInfos.stream().map(e->e.getRelateId()).collect(Collectors.toList())));
            }
        }
        // Pump-gate items are added before gate items, so allList keeps that order.
        if(!CollectionUtils.isEmpty(pumpGateList)){
            for (PumpGateStation pumpGateStation : pumpGateList){
                ItemInfoDTO item = new ItemInfoDTO();
                item.setEntityId(pumpGateStation.getEntityId());
                item.setName(pumpGateStation.getName());
                item.setLongitude(pumpGateStation.getLongitude());
                item.setLatitude(pumpGateStation.getLatitude());
                item.setType(3);
                allList.add(item);
            }
        }
        if(!CollectionUtils.isEmpty(gateList)){
            for (GateStation gateStation : gateList){
                ItemInfoDTO item = new ItemInfoDTO();
                item.setEntityId(gateStation.getEntityId());
                item.setName(gateStation.getName());
                item.setLongitude(gateStation.getLongitude());
                item.setLatitude(gateStation.getLatitude());
                item.setType(3);
                allList.add(item);
            }
        }
        if(!CollectionUtils.isEmpty(allList)){
            List<String> layerNames = new ArrayList<>();
            // Both point layers feed one id set. Because the two station tables have separate id
            // columns, an id from either layer can match an item from either table.
            layerNames.add(LayerEnum.PUMP_GATE_STATION_POINT.getType());
            layerNames.add(LayerEnum.GATE_STATION_POINT.getType());
            Set<Long> ids = getGisData(layerNames, Double.parseDouble(x), Double.parseDouble(y), d);
            if(!CollectionUtils.isEmpty(ids)){
                for (ItemInfoDTO item : allList){
                    if(ids.contains(item.getEntityId())){
                        nearList.add(item);
                    }
                }
            }
        }
        resultDto.setAllList(allList);
        resultDto.setNearList(nearList);
        return resultDto;
    }

    /**
     * Builds type 4 items for water purification facilities. The item name is prefixed with a
     * dictionary type name, and the parameter is named di because d is taken by the loop variable
     * below.
     */
    public ItemList getWaterFacilitiesItemList(String orgType,Long orgId,String x,String y,Double di){
        ItemList resultDto =new ItemList();
        List<ItemInfoDTO> nearList = new ArrayList<>();
        List<ItemInfoDTO> allList = new ArrayList<>();
        List<WaterPurificationFacility> facilitiesList = new ArrayList<>();
        // The dictionary is read on every call, before the orgType checks.
        List<DictionaryDTO>  typeList=dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATER_PURIFICATION_FACILITY_TYPE.getCode());
        Map<Integer,String> typeMap= new HashMap<>();
        if(!org.springframework.util.CollectionUtils.isEmpty(typeList)){
            for (DictionaryDTO d:typeList){
                // Maps a dictionary value to its display name. If two entries share a value, the
                // later one overwrites the earlier in the HashMap.
                typeMap.put(d.getValue(),d.getName());
            }
        }
        if(orgType.contains(":"+ OrgTypeEnum.FOUR.getType()+":")){
            facilitiesList = waterPurificationFacilityService.list();
        }
        // The FIVE branch uses the RIVER relate type with the WATER_FACILITIES patrol type. Each
        // relateId is read as a river id, and all facilities on those rivers are loaded.
        if(orgType.contains(":"+OrgTypeEnum.FIVE.getType()+":")){
            List<MaintenanceInfo> maintenanceInfos  = maintenanceInfoService.list(new LambdaQueryWrapper<MaintenanceInfo>().eq(MaintenanceInfo::getRelateType, MaintenanceRelateTypeEnum.RIVER.getType())
                    .eq(MaintenanceInfo::getPatrolType, MaintenancePatrolTypeEnum.WATER_FACILITIES.getType())
                    .eq(MaintenanceInfo::getUnitId,orgId)
                    .le(MaintenanceInfo::getStartTime,new Date(new java.util.Date().getTime()))
                    .ge(MaintenanceInfo::getEndTime,new Date(new java.util.Date().getTime())));
            if(!CollectionUtils.isEmpty(maintenanceInfos)){
                // Filters on riverId, so one maintenance record can bring in several facilities.
                facilitiesList = waterPurificationFacilityService.list(new LambdaQueryWrapper<WaterPurificationFacility>().in(WaterPurificationFacility::getRiverId,maintenanceInfos.stream().map(e->e.getRelateId()).collect(Collectors.toList())));
            }
        }
        if(!CollectionUtils.isEmpty(facilitiesList)){
            for (WaterPurificationFacility waterPurificationFacility : facilitiesList){
                ItemInfoDTO item = new ItemInfoDTO();
                // The item id is the facility's id field, not an entityId as for rivers and parks.
                // This id is what gets compared with the GIS id set.
                item.setEntityId(waterPurificationFacility.getId());
                item.setName(waterPurificationFacility.getName());
                item.setLatitude(waterPurificationFacility.getLatitude());
                item.setLongitude(waterPurificationFacility.getLongitude());
                item.setType(4);
                // The name is rewritten only when the facility has a type with a dictionary entry.
                // For example, if the dictionary maps 3 to "A" and the facility is named "B" with
                // type 3, the item is named "A-B" and facilitiesTypeName is "A". Otherwise the
                // plain name is kept.
                if(typeMap!=null&&waterPurificationFacility.getType()!=null&&typeMap.get(waterPurificationFacility.getType())!=null){
                    item.setFacilitiesTypeName(typeMap.get(waterPurificationFacility.getType()));
                    item.setName(typeMap.get(waterPurificationFacility.getType())+"-"+waterPurificationFacility.getName());
                }
                allList.add(item);
            }
        }
        if(!CollectionUtils.isEmpty(allList)){
            List<String> layerNames = new ArrayList<>();
            layerNames.add(LayerEnum.WATER_PURIFICATION_FACILITY_POINT.getType());
            Set<Long> ids = getGisData(layerNames, Double.parseDouble(x), Double.parseDouble(y), di);
            if(!CollectionUtils.isEmpty(ids)){
                for (ItemInfoDTO item : allList){
                    if(ids.contains(item.getEntityId())){
                        nearList.add(item);
                    }
                }
            }
        }
        resultDto.setAllList(allList);
        resultDto.setNearList(nearList);
        return resultDto;
    }

    /**
     * Builds type 5 items for bridges and matches their ids against the BRIDGE_POINT layer.
     */
    public ItemList getBridgeItemList(String orgType,Long orgId,String x,String y,Double d){
        ItemList resultDto =new ItemList();
        List<ItemInfoDTO> nearList = new ArrayList<>();
        List<ItemInfoDTO> allList = new ArrayList<>();
        List<Bridge> bridgeList = new ArrayList<>();
        if(orgType.contains(":"+ OrgTypeEnum.FOUR.getType()+":")){
            bridgeList = bridgeService.list();
        }
        if(orgType.contains(":"+OrgTypeEnum.FIVE.getType()+":")){
            // Active maintenance records with the PARK relate type and BARGE patrol type are read
            // as park ids.
            List<MaintenanceInfo> maintenanceInfos  = maintenanceInfoService.list(new LambdaQueryWrapper<MaintenanceInfo>().eq(MaintenanceInfo::getRelateType, MaintenanceRelateTypeEnum.PARK.getType())
                    .eq(MaintenanceInfo::getPatrolType, MaintenancePatrolTypeEnum.BARGE.getType())
                    .eq(MaintenanceInfo::getUnitId,orgId)
                    .le(MaintenanceInfo::getStartTime,new Date(new java.util.Date().getTime()))
                    .ge(MaintenanceInfo::getEndTime,new Date(new java.util.Date().getTime())));
            if(!CollectionUtils.isEmpty(maintenanceInfos)){
                // Loads every bridge whose parkId is one of those park ids.
                bridgeList = bridgeService.list(new LambdaQueryWrapper<Bridge>().in(Bridge::getParkId,maintenanceInfos.stream().map(e->e.getRelateId()).collect(Collectors.toList())));
            }
        }
        if(!CollectionUtils.isEmpty(bridgeList)){
            for (Bridge bridge : bridgeList){
                ItemInfoDTO item = new ItemInfoDTO();
                item.setEntityId(bridge.getId());
                item.setName(bridge.getName());
                // Numeric coordinates become strings, and a missing coordinate becomes an empty
                // string rather than null.
                item.setLatitude(bridge.getLatitude()!=null?bridge.getLatitude().toString():"");
                item.setLongitude(bridge.getLongitude()!=null?bridge.getLongitude().toString():"");
                item.setType(5);
                allList.add(item);
            }
        }
        if(!CollectionUtils.isEmpty(allList)){
            List<String> layerNames = new ArrayList<>();
            layerNames.add(LayerEnum.BRIDGE_POINT.getType());
            Set<Long> ids = getGisData(layerNames, Double.parseDouble(x), Double.parseDouble(y), d);
            if(!CollectionUtils.isEmpty(ids)){
                for (ItemInfoDTO item : allList){
                    if(ids.contains(item.getEntityId())){
                        nearList.add(item);
                    }
                }
            }
        }
        resultDto.setAllList(allList);
        resultDto.setNearList(nearList);
        return resultDto;
    }

    /**
     * Builds type 6 items for buildings. It mirrors getBridgeItemList, but uses the BUILDING
     * patrol type and the BUILDINGS_POINT layer.
     */
    public ItemList getBuildingItemList(String orgType,Long orgId,String x,String y,Double d){
        ItemList resultDto =new ItemList();
        List<ItemInfoDTO> nearList = new ArrayList<>();
        List<ItemInfoDTO> allList = new ArrayList<>();
        List<Buildings> buildingList = new ArrayList<>();
        if(orgType.contains(":"+ OrgTypeEnum.FOUR.getType()+":")){
            buildingList = buildingsService.list();
        }
        if(orgType.contains(":"+OrgTypeEnum.FIVE.getType()+":")){
            List<MaintenanceInfo> maintenanceInfos  = maintenanceInfoService.list(new LambdaQueryWrapper<MaintenanceInfo>().eq(MaintenanceInfo::getRelateType, MaintenanceRelateTypeEnum.PARK.getType())
                    .eq(MaintenanceInfo::getPatrolType, MaintenancePatrolTypeEnum.BUILDING.getType())
                    .eq(MaintenanceInfo::getUnitId,orgId)
                    .le(MaintenanceInfo::getStartTime,new Date(new java.util.Date().getTime()))
                    .ge(MaintenanceInfo::getEndTime,new Date(new java.util.Date().getTime())));
            if(!CollectionUtils.isEmpty(maintenanceInfos)){
                // Buildings are selected through parkId, so each maintenance record's relateId is
                // read as a park id.
                buildingList = buildingsService.list(new LambdaQueryWrapper<Buildings>().in(Buildings::getParkId,maintenanceInfos.stream().map(e->e.getRelateId()).collect(Collectors.toList())));
            }
        }
        if(!CollectionUtils.isEmpty(buildingList)){
            for (Buildings buildings : buildingList){
                ItemInfoDTO item = new ItemInfoDTO();
                item.setEntityId(buildings.getId());
                item.setName(buildings.getName());
                // A null coordinate is turned into an empty string so the DTO always holds a
                // string.
                item.setLatitude(buildings.getLatitude()!=null?buildings.getLatitude().toString():"");
                item.setLongitude(buildings.getLongitude()!=null?buildings.getLongitude().toString():"");
                item.setType(6);
                allList.add(item);
            }
        }
        if(!CollectionUtils.isEmpty(allList)){
            List<String> layerNames = new ArrayList<>();
            layerNames.add(LayerEnum.BUILDINGS_POINT.getType());
            Set<Long> ids = getGisData(layerNames, Double.parseDouble(x), Double.parseDouble(y), d);
            if(!CollectionUtils.isEmpty(ids)){
                for (ItemInfoDTO item : allList){
                    if(ids.contains(item.getEntityId())){
                        nearList.add(item);
                    }
                }
            }
        }
        resultDto.setAllList(allList);
        resultDto.setNearList(nearList);
        return resultDto;
    }


    /**
     * The six item-list builders call this with a list of layer names, a point as doubles, and the
     * distance. They treat the returned set as item ids near that point.
     */
    public Set<Long> getGisData(List<String> layerNames,Double x,Double y,Double d){
        // no GIS lookup is done here; the result is always empty
        return new HashSet<>();
    }
}
