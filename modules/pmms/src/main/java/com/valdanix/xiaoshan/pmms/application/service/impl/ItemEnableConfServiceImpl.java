/*
 * Builds paged lists of patrol business configuration rows (ItemEnableConf) and toggles their
 * enable flag. confDataList maps the request's business type to entity types, then fetches entity
 * names and, for some business types, the river or park each item belongs to, through Feign
 * clients. It turns the optional item-name and belong-name filters into sets of item ids, queries
 * the local table for one page, and joins the fetched names back onto each row. updConf loads one
 * row by id and writes a new enable value, and getPageData slices an in-memory list into one page.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ItemEnableConfRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemEnableConfPage;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BridgeDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BuildingsInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pipeNetwork.PipeNetworkDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageHoistingShaftRiver;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BridgeFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BuildingFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PipeNetworkFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.SewageHoistingShaftFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterFacilitiesFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemEnableConf;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.ItemEnableConfMapper;
import com.valdanix.xiaoshan.pmms.application.service.ItemEnableConfService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Inherits getById, updateById and page from MyBatis-Plus ServiceImpl, all bound to
 * ItemEnableConfMapper.
 */
@Service
public class ItemEnableConfServiceImpl extends ServiceImpl<ItemEnableConfMapper, ItemEnableConf> implements ItemEnableConfService {

    /**
     * Remote clients for basic-info data; confDataList calls entityFeignApi on every request and
     * at most one of the other five per request.
     */
    @Resource
    private EntityFeignApi entityFeignApi;

    @Resource
    private WaterFacilitiesFeignApi waterFacilitiesFeignApi;

    @Resource
    private SewageHoistingShaftFeignApi sewageHoistingShaftFeignApi;

    @Resource
    private PipeNetworkFeignApi pipeNetworkFeignApi;

    @Resource
    private BridgeFeignApi bridgeFeignApi;

    @Resource
    private BuildingFeignApi buildingFeignApi;


    /**
     * 查询巡查业务配置数据列表
     *
     * @param request 参数
     */
    @Override
    public Page<ItemEnableConfPage> confDataList(ItemEnableConfRequest request) {
        // The result page that is returned; early exits return it with no records and total zero.
        Page<ItemEnableConfPage> page = new Page<>(request.getCurrent(), request.getSize());
        // Separate page of raw table rows, filled by page() and then converted into the result
        // page.
        Page<ItemEnableConf> recordPage = new Page<>(request.getCurrent(), request.getSize());

        List<ItemEnableConfPage> list = new ArrayList<>();

        // ids holds entity ids matching the item-name filter; belongIds holds ids whose owning
        // river or park matches the belong-name filter.
        Set<Long> ids = new HashSet<>();
        Set<Long> belongIds = new HashSet<>();

        // itemMap and belongMap map an item id to its own name and to its owner's name, and are
        // read when each row is converted.
        Map<Long, String> itemMap = new HashMap<>();
        Map<Long, String> belongMap = new HashMap<>();
        // Filled only for RIVER_FACILITY, so item code and type name are set only for that
        // business type.
        Map<Long, WaterPurificationFacilityInfoDTO> waterPurificationFacilityMap = new HashMap<>();

        //查询巡查业务配置表条件过滤器
        LambdaQueryWrapper<ItemEnableConf> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // The business-type condition is always applied; the id conditions added later are joined
        // to it.
        lambdaQueryWrapper.eq(ItemEnableConf::getBusinessType, request.getBusinessType());

        // Entity types whose names are fetched; a business type matching none of the branches
        // below leaves this list empty.
        List<Integer> types = new ArrayList<>();

        //只有河道巡查、河道清扫、河道夜间补修、河道夜间补修巡查才查询河道
        if(request.getBusinessType().equals(PatrolBusinessType.RIVER_PATROL.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.RIVER_CLEAN.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType())){
            types.add(EntityTypeEnum.RIVER.getType());
        } else if(request.getBusinessType().equals(PatrolBusinessType.PARK_CLEAN.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.PARK_PATROL.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.PARK_ENSURE.getType())) {
            types.add(EntityTypeEnum.PARK.getType());
        } else if(request.getBusinessType().equals(PatrolBusinessType.PUMP_GATE.getType())) {
            types.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
            types.add(EntityTypeEnum.GATE_STATION.getType());
        } else if(request.getBusinessType().equals(PatrolBusinessType.PARK_BRIDGE.getType())) {
            types.add(EntityTypeEnum.BRIDGE.getType());
        } else if(request.getBusinessType().equals(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType())) {
            types.add(EntityTypeEnum.SEWAGE_HOISTING_SHAFT.getType());
        } else if(request.getBusinessType().equals(PatrolBusinessType.PIPE_NETWORK_PATROL.getType())) {
            types.add(EntityTypeEnum.PIPE_NETWORK.getType());
        }else if(request.getBusinessType().equals(PatrolBusinessType.RIVER_FACILITY.getType())) {
            types.add(EntityTypeEnum.WATER_PURIFICATION_FACILITY.getType());
        }

        // One call fetches every entity of the chosen types; its names feed both itemMap and the
        // item-name filter.
        Result<List<EntityDTO>> rc = entityFeignApi.getByType(types);

        if(!CollectionUtils.isEmpty(rc.getRet())){
            // Collectors.toMap throws IllegalStateException if two entities share an id.
            itemMap.putAll(rc.getRet().stream().collect(Collectors.toMap(EntityDTO::getId,EntityDTO::getName)));
        }

        //按对象名称过滤
        if(StringUtils.isNotEmpty(request.getItemName())){
            // With a name filter but no entities at all, nothing can match, so the empty page is
            // returned.
            if(CollectionUtils.isEmpty(rc.getRet())){
                return page;
            }
            // Matching uses String.contains, a case-sensitive substring test; for example, a
            // filter of "East" keeps "East Canal" but not "east canal".
            ids.addAll(rc.getRet().stream()
                    .filter(e -> e.getName().contains(request.getItemName()))
                    .map(e -> e.getId())
                    .collect(Collectors.toSet()));
            // No entity name matched, so no table row can match either.
            if(ids.size() == 0){
                return page;
            }
        }

        //根据业务类别获取关联数据
        if(request.getBusinessType().equals(PatrolBusinessType.RIVER_FACILITY.getType())){
            //通过批量获取接口获取所有净水设施所属河道
            Result<List<WaterPurificationFacilityInfoDTO>> r = waterFacilitiesFeignApi.getWaterFacilitiesById(null);
            // Only items with a non-empty river name go into belongMap; the others get no
            // belongItemName later.
            belongMap.putAll(r.getRet().stream().filter(e -> StringUtils.isNotEmpty(e.getRiverName())).collect(Collectors.toMap(WaterPurificationFacilityInfoDTO::getId,WaterPurificationFacilityInfoDTO::getRiverName)));
            // This second map keeps the whole DTO, because code and typeName are read from it
            // during conversion.
            waterPurificationFacilityMap.putAll(r.getRet().stream().collect(Collectors.toMap(WaterPurificationFacilityInfoDTO::getId, Function.identity())));
            // The belong-name filter is checked against the same fetched list, so no second remote
            // call is needed.
            if(StringUtils.isNotEmpty(request.getBelongItemName())){
                belongIds.addAll(r.getRet().stream()
                        .filter(e -> StringUtils.isNotEmpty(e.getRiverName()))
                        .filter(e -> e.getRiverName().contains(request.getBelongItemName()))
                        .map(WaterPurificationFacilityInfoDTO::getId)
                        .collect(Collectors.toSet()));
            }
        } else if(request.getBusinessType().equals(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType())){
            //通过批量获取接口获取所有污水提升井所属河道
            Result<List<SewageHoistingShaftRiver>> r = sewageHoistingShaftFeignApi.getAllList();
            // Sewage shafts are keyed by getEntityId rather than getId, so belongMap keys line up
            // with ItemEnableConf item ids.
            belongMap.putAll(r.getRet().stream().filter(e -> StringUtils.isNotEmpty(e.getRiverName())).collect(Collectors.toMap(SewageHoistingShaftRiver::getEntityId,SewageHoistingShaftRiver::getRiverName)));
            if(StringUtils.isNotEmpty(request.getBelongItemName())){
                belongIds.addAll(r.getRet().stream()
                        .filter(e -> StringUtils.isNotEmpty(e.getRiverName()))
                        .filter(e -> e.getRiverName().contains(request.getBelongItemName()))
                        .map(SewageHoistingShaftRiver::getEntityId)
                        .collect(Collectors.toSet()));
            }
        } else if(request.getBusinessType().equals(PatrolBusinessType.PIPE_NETWORK_PATROL.getType())){
            //通过批量获取接口获取所有管网所属河道
            Result<List<PipeNetworkDetail>> r = pipeNetworkFeignApi.getAllList();
            // Pipe networks are also keyed by their entity id.
            belongMap.putAll(r.getRet().stream().filter(e -> StringUtils.isNotEmpty(e.getRiverName())).collect(Collectors.toMap(PipeNetworkDetail::getEntityId,PipeNetworkDetail::getRiverName)));
            if(StringUtils.isNotEmpty(request.getBelongItemName())){
                belongIds.addAll(r.getRet().stream()
                        .filter(e -> StringUtils.isNotEmpty(e.getRiverName()))
                        .filter(e -> e.getRiverName().contains(request.getBelongItemName()))
                        .map(PipeNetworkDetail::getEntityId)
                        .collect(Collectors.toSet()));
            }
        } else if(request.getBusinessType().equals(PatrolBusinessType.PARK_BRIDGE.getType())){
            //调用对应实体的方法批量获取所有桥梁所属公园
            Result<List<BridgeDetailDTO>> r = bridgeFeignApi.getBridgeById(null);
            // Bridges and buildings map to a park name instead of a river name.
            belongMap.putAll(r.getRet().stream().filter(e -> StringUtils.isNotEmpty(e.getParkName())).collect(Collectors.toMap(BridgeDetailDTO::getId,BridgeDetailDTO::getParkName)));
            if(StringUtils.isNotEmpty(request.getBelongItemName())){
                belongIds.addAll(r.getRet().stream()
                        .filter(e -> StringUtils.isNotEmpty(e.getParkName()))
                        .filter(e -> e.getParkName().contains(request.getBelongItemName()))
                        .map(BridgeDetailDTO::getId)
                        .collect(Collectors.toSet()));
            }
        } else if(request.getBusinessType().equals(PatrolBusinessType.PARK_BUILDINGS.getType())){
            //调用对应实体的方法批量获取所有建筑所属公园
            Result<List<BuildingsInfoDTO>> r = buildingFeignApi.getBuildingById(null);
            belongMap.putAll(r.getRet().stream().filter(e -> StringUtils.isNotEmpty(e.getParkName())).collect(Collectors.toMap(BuildingsInfoDTO::getId,BuildingsInfoDTO::getParkName)));
            if(StringUtils.isNotEmpty(request.getBelongItemName())){
                belongIds.addAll(r.getRet().stream()
                        .filter(e -> StringUtils.isNotEmpty(e.getParkName()))
                        .filter(e -> e.getParkName().contains(request.getBelongItemName()))
                        .map(BuildingsInfoDTO::getId)
                        .collect(Collectors.toSet()));
            }
        }

        // belongIds is filled only for the five business types above, so a belong-name filter on
        // any other type always ends here with an empty page.
        if(StringUtils.isNotEmpty(request.getBelongItemName()) && belongIds.size() == 0){
            return page;
        } else if(StringUtils.isNotEmpty(request.getBelongItemName()) && StringUtils.isNotEmpty(request.getItemName())){
            // Both filters set: the ids must appear in both sets; for example, ids {1,2,3} and
            // belongIds {2,5} leave {2}.
            if(ids.stream().filter(item -> belongIds.contains(item)).collect(Collectors.toList()).size() == 0){
                return page;
            }
            // The intersection is computed again here and passed as the IN list.
            lambdaQueryWrapper.in(ItemEnableConf::getItemId,ids.stream().filter(item -> belongIds.contains(item)).collect(Collectors.toList()));
        } else if(StringUtils.isNotEmpty(request.getBelongItemName()) && StringUtils.isEmpty(request.getItemName())){
            // Only the belong-name filter is set, so the table is restricted to belongIds.
            lambdaQueryWrapper.in(ItemEnableConf::getItemId,belongIds);
        } else if(StringUtils.isEmpty(request.getBelongItemName()) && StringUtils.isNotEmpty(request.getItemName())){
            // Only the item-name filter is set; when neither filter is set, no id condition is
            // added and every row of the business type is paged.
            lambdaQueryWrapper.in(ItemEnableConf::getItemId,ids);
        }

        // ServiceImpl.page runs the query and fills recordPage's records and total in place.
        page(recordPage,lambdaQueryWrapper);

        if (!CollectionUtils.isEmpty(recordPage.getRecords())) {
            recordPage.getRecords().forEach(i -> {
                ItemEnableConfPage p = new ItemEnableConfPage();
                p.setId(i.getId());
                p.setItemId(i.getItemId());
                // Rows whose item id was not in the fetched entities keep a null item name.
                if(itemMap != null && itemMap.containsKey(i.getItemId())){
                    p.setItemName(itemMap.get(i.getItemId()));
                }
                if(waterPurificationFacilityMap != null && waterPurificationFacilityMap.containsKey(i.getItemId())) {
                    p.setItemCode(waterPurificationFacilityMap.get(i.getItemId()).getCode());
                    p.setTypeName(waterPurificationFacilityMap.get(i.getItemId()).getTypeName());
                }
                // belongMap is empty for business types without an owner lookup, so belongItemName
                // stays null for them.
                if(belongMap != null && belongMap.containsKey(i.getItemId())){
                    p.setBelongItemName(belongMap.get(i.getItemId()));
                }
                p.setIsEnable(i.getIsEnable());
                list.add(p);
            });
        }
        page.setRecords(list);
        // The total comes from the table query, not from the converted list.
        page.setTotal(recordPage.getTotal());
        return page;
    }

    /**
     * 启用/禁用 业务配置数据
     *
     * @param id       业务配置数据id
     * @param isEnable 启用状态
     */
    @Override
    public Boolean updConf(Long id, Integer isEnable) {
        // getById returns null when no row has this id, and that case is turned into a
        // DATA_NOT_EXIST error.
        ItemEnableConf conf = getById(id);
        if (conf == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        // Only the enable flag is changed on the loaded entity; the caller's value is stored
        // without range checks.
        conf.setIsEnable(isEnable);
        // Returns the boolean result of updateById.
        return updateById(conf);
    }

    /**
     * 获取当前页数据
     */
    public List<ItemEnableConfPage> getPageData(List<ItemEnableConfPage> dataList, int pageSize, int currentPage) {
        // An empty result is returned for a null or empty input list.
        List<ItemEnableConfPage> currentPageList = new ArrayList<>();
        if (dataList != null && dataList.size() > 0) {
            // Zero-based start index; any currentPage of 1 or less reads from index 0. For
            // example, pageSize 10 and currentPage 3 give index 20.
            int currIdx = (currentPage > 1 ? (currentPage - 1) * pageSize : 0);
            // The loop stops at pageSize items or at the list end: with 25 items, page 3 of size
            // 10 returns indices 20 to 24, and a start past the end makes the bound negative, so
            // the page is empty.
            for (int i = 0; i < pageSize && i < dataList.size() - currIdx; i++) {
                ItemEnableConfPage data = dataList.get(currIdx + i);
                currentPageList.add(data);
            }
        }
        return currentPageList;
    }
}
