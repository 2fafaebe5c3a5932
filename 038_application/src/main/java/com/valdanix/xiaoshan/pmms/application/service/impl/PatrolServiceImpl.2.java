package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemListDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.RecordExistDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.FunctionAuthEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.FunctionRecordAuthEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolTypeEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemList;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageShaftDetail;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.SewageShaftFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.dto.response.EventDetailDTO;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemEnableConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolRecord;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.PatrolMapper;
import com.valdanix.xiaoshan.pmms.application.service.ItemEnableConfService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolRecordService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.pmms.application.util.DistanceUtils;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class PatrolServiceImpl  extends ServiceImpl<PatrolMapper, Patrol> implements PatrolService {

    /**
     * Builds the nearby, history and full item lists for a patrol type around point x, y. For the
     * six facility types an item appears only if enabled for the business type.
     */
    @Override
    public ItemListDTO getItemList(Integer type, String x, String y,Integer businessType) {
        ItemListDTO resultDto = new ItemListDTO();
        List<ItemDTO> nearbyList = new ArrayList<>();
        List<ItemDTO> historyList = new ArrayList<>();
        List<ItemDTO> allList = new ArrayList<>();
        Set<Long> enableItemIds = new HashSet<>();
        // A one-element array so the lambdas below can read a flag that is set after its
        // declaration; a plain local would not be effectively final.
        boolean[] ifFilter = new boolean[]{false};
        StaffInfoDTO staffInfoDTO = getUserInfo();
        if(type.equals(PatrolTypeEnum.WATER_FACILITIES.getType())||type.equals(PatrolTypeEnum.BARGE.getType())||
                type.equals(PatrolTypeEnum.BUILDING.getType())||type.equals(PatrolTypeEnum.PUMP_GATE.getType())
                ||type.equals(PatrolTypeEnum.SEWAGE_HOISTING_SHAFT.getType())||type.equals(PatrolTypeEnum.PIPE_NETWORK.getType())){
            ifFilter[0] = true;
            List<ItemEnableConf> confList = itemEnableConfService.list(new LambdaQueryWrapper<ItemEnableConf>()
                    .eq(ItemEnableConf::getIsEnable,1)
                    .eq(ItemEnableConf::getBusinessType,businessType));
            // With the filter on and no enabled config, enableItemIds stays empty and the nearby,
            // all and history lists all come back empty.
            if(!CollectionUtils.isEmpty(confList)){
                if(type.equals(PatrolTypeEnum.PIPE_NETWORK.getType())){
                    // For pipe networks the config holds pipe network ids; only the shafts under
                    // them with clock-on 1 count as enabled.
                    Result<List<SewageShaftDetail>> rc =  sewageShaftFeignApi.getByPipeNetworkId(confList.stream().map(
                            e->e.getItemId()).collect(Collectors.toList()));
                    // A remote error becomes an exception instead of an empty filter.
                    if(StringUtils.isNotEmpty(rc.getErr())){
                        throw new UnifiedException(rc.getErr());
                    }
                    if(!CollectionUtils.isEmpty(rc.getRet())){
                        enableItemIds.addAll(rc.getRet().stream().filter(e->e.getIsClockOn().intValue()==1).map(e->e.getId()).collect(Collectors.toSet()));
                    }
                }else{
                    enableItemIds.addAll(confList.stream().map(e->e.getItemId()).collect(Collectors.toSet()));
                }
            }
        }
        // Only the staff member's first org is used; an empty org list throws here.
        Result<ItemList> result = riverFeignApi.getItemByOrgId(type,staffInfoDTO.getOrgs().get(0).getFirstOrgType(),staffInfoDTO.getOrgs().get(0).getFirstOrgId(),x,y,fiveHundred);
        if(result.getRet()!=null){
            if(!CollectionUtils.isEmpty(result.getRet().getNearList())){
                result.getRet().getNearList().forEach(item->{
                    ItemDTO itemDto = new ItemDTO();
                    itemDto.setEntityId(item.getEntityId());
                    itemDto.setName(item.getName());
                    if(item.getDistance()!=null){
                        itemDto.setDistance(item.getDistance());
                    }
                    if(!StringUtils.isEmpty(item.getLatitude())){
                        itemDto.setLatitude(item.getLatitude());
                    }
                    if(!StringUtils.isEmpty(item.getLongitude())){
                        itemDto.setLongitude(item.getLongitude());
                    }
                    if(!StringUtils.isEmpty(item.getFacilitiesTypeName())){
                        itemDto.setFacilitiesTypeName(item.getFacilitiesTypeName());
                    }
                    // For type 3 the remote distance is replaced by one computed from x, y and the
                    // item's longitude and latitude; all four must parse as doubles.
                    if(type==3){
                        double mileage = DistanceUtils.getDistance(Double.parseDouble(x), Double.parseDouble(y), Double.parseDouble(item.getLongitude()), Double.parseDouble(item.getLatitude()));
                        itemDto.setDistance(mileage);
                    }
                    if(ifFilter[0]){
                        if(enableItemIds.size()>0&&enableItemIds.contains(item.getEntityId())){
                            nearbyList.add(itemDto);
                        }
                    }else{
                        nearbyList.add(itemDto);
                    }
                });
                // Nearest first; items without a distance go last.
                nearbyList.sort(Comparator.comparing(ItemDTO::getDistance, Comparator.nullsLast(Double::compareTo)));
            }
            if(!CollectionUtils.isEmpty(result.getRet().getAllList())){
                result.getRet().getAllList().forEach(item->{
                    // For type 2 the entry with id -1 is left out of allList only, not the nearby
                    // list.
                    if(type==2){
                        if(item.getEntityId().equals(parkId)){
                            return;
                        }
                    }
                    ItemDTO itemDto = new ItemDTO();
                    itemDto.setEntityId(item.getEntityId());
                    itemDto.setName(item.getName());
                    if(!StringUtils.isEmpty(item.getLatitude())){
                        itemDto.setLatitude(item.getLatitude());
                    }
                    if(!StringUtils.isEmpty(item.getLongitude())){
                        itemDto.setLongitude(item.getLongitude());
                    }
                    if(!StringUtils.isEmpty(item.getFacilitiesTypeName())){
                        itemDto.setFacilitiesTypeName(item.getFacilitiesTypeName());
                    }
                    if(ifFilter[0]){
                        if(enableItemIds.size()>0&&enableItemIds.contains(item.getEntityId())){
                            allList.add(itemDto);
                        }
                    }else{
                        allList.add(itemDto);
                    }
                });
            }
        }
        // Patrol history is read only when allList is not empty, for the current user and type
        // over the last 30 days.
        if(!CollectionUtils.isEmpty(allList)){
            Long userId = getUserInfo().getId();
            List<ItemDTO> itemInfoDTOList = baseMapper.queryHisRecord(userId,type,LocalDateTime.now().minusDays(30), LocalDateTime.now());
            if(!CollectionUtils.isEmpty(itemInfoDTOList)){
                List<ItemDTO> itemList = new ArrayList<>();
                // toMap throws IllegalStateException if allList holds the same entity id twice.
                Map<Long, ItemDTO> allMap = allList.stream().collect(Collectors.toMap(ItemDTO::getEntityId, Function.identity()));
                for (ItemDTO i : itemInfoDTOList) {
                    // History entries not in allList are dropped; name, coordinates and type name
                    // are taken from allList.
                    if(allMap.get(i.getEntityId())!=null){
                        i.setName(allMap.get(i.getEntityId()).getName());
                        if(allMap.get(i.getEntityId()).getLongitude()!=null){
                            i.setLongitude(allMap.get(i.getEntityId()).getLongitude());
                        }
                        if(allMap.get(i.getEntityId()).getLatitude()!=null){
                            i.setLatitude(allMap.get(i.getEntityId()).getLatitude());
                        }
                        if(allMap.get(i.getEntityId()).getFacilitiesTypeName()!=null){
                            i.setFacilitiesTypeName(allMap.get(i.getEntityId()).getFacilitiesTypeName());
                        }
                        // drop duplicate entity ids collected so far
                        itemList = itemList.stream()
                                .collect(Collectors.collectingAndThen(
                                        Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(ItemDTO::getEntityId))), ArrayList::new));
                        // The step above leaves itemList ordered by entity id, keeping the first
                        // entry for each id; the entry added here is only checked on the next
                        // pass.
                        if(ifFilter[0]){
                            if(enableItemIds.size()>0&&enableItemIds.contains(i.getEntityId())){
                                itemList.add(i);
                            }
                        }else{
                            itemList.add(i);
                        }
                    }
                }
                // Capped at 20 before the patrol-count sort, so the 20 kept are the lowest entity
                // ids; subList is a view, so the sort below reorders that slice of itemList.
                if(itemList.size()>20){
                    historyList= itemList.subList(0,20);
                }else{
                    historyList = itemList;
                }
                if(!CollectionUtils.isEmpty(historyList)){
                    // Patrol counts compare as strings, nulls first, then the whole order is
                    // reversed: highest string first, nulls last, and "9" ranks above "10".
                    historyList.sort(Comparator.comparing(ItemDTO::getPatrolNum, Comparator.nullsFirst(String::compareTo)).reversed());
                }
            }
        }
        resultDto.setNearbyList(nearbyList);
        resultDto.setHistoryList(historyList);
        resultDto.setAllList(allList);
        return resultDto;
    }

    /**
     * Returns 0/1 flags for whether events and records can be shown for a patrol. Both stay 0 when
     * the user has no app function permissions.
     */
    @Override
    public RecordExistDTO getIfExistRecord(Long id) {
        RecordExistDTO dto = new RecordExistDTO();
        dto.setEventNum(0);
        dto.setRecordNum(0);
        StaffInfoDTO staffInfoDTO = getUserInfo();
        List<ResourceDTO> resourceList = staffInfoDTO.getPermissions().getAppFunctionPermissions();
        if(!CollectionUtils.isEmpty(resourceList)){
            Set<String> codesSet = resourceList.stream().filter(c->StringUtils.isNotEmpty(c.getCode())).map(e->e.getCode()).collect(Collectors.toSet());
            Patrol patrol = this.getById(id);
            // The patrol is looked up only when the user has permissions; a missing patrol throws.
            if(patrol==null){
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
            }
            String eventAuthCode ="";
            String recordAuthCode ="";
            Result<List<EventDetailDTO>> result = eventFeignApi.getEventList(id);
            List<PatrolRecord> recordList = patrolRecordService.list(new LambdaQueryWrapper<PatrolRecord>()
                    .eq(PatrolRecord::getPatrolId,id));
            eventAuthCode =  FunctionAuthEnum.getTypeByBusinessType(patrol.getBusinessType());
            recordAuthCode= FunctionRecordAuthEnum.getTypeByBusinessType(patrol.getBusinessType());
            // A business type with no event permission code always gets 1, whether or not events
            // exist.
            if(StringUtils.isNotEmpty(eventAuthCode)){
                if(codesSet.contains(eventAuthCode)&&!CollectionUtils.isEmpty(result.getRet())){
                    dto.setEventNum(1);
                }
            }else{
                dto.setEventNum(1);
            }
            // These six business types need no permission; any record sets the flag.
            if(patrol.getBusinessType()==PatrolBusinessType.PUMP_GATE.getType()||
                    patrol.getBusinessType()==PatrolBusinessType.PARK_BRIDGE.getType()||
                    patrol.getBusinessType()==PatrolBusinessType.PARK_BUILDINGS.getType()||
                    patrol.getBusinessType()==PatrolBusinessType.RIVER_FACILITY.getType()||
                    patrol.getBusinessType()==PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType()||
                    patrol.getBusinessType()==PatrolBusinessType.PIPE_NETWORK_PATROL.getType()){
                if(!CollectionUtils.isEmpty(recordList)){
                    dto.setRecordNum(1);
                }
            }else{
                // Other types need the record permission code and at least one record; without a
                // mapped code the flag is 1 even with no records.
                if(StringUtils.isNotEmpty(recordAuthCode)){
                    if(codesSet.contains(recordAuthCode)&&!CollectionUtils.isEmpty(recordList)){
                        dto.setRecordNum(1);
                    }
                }else{
                    dto.setRecordNum(1);
                }
            }
        }
        return dto;
    }

    @Resource
    private PatrolRecordService patrolRecordService;
    @Resource
    private RiverFeignApi riverFeignApi;
    @Resource
    private EventFeignApi eventFeignApi;
    @Resource
    private ItemEnableConfService itemEnableConfService;

    @Resource
    private SewageShaftFeignApi sewageShaftFeignApi;

    /**
     * Radius passed to getItemByOrgId for the nearby list.
     */
    private static final Double fiveHundred = 0.5d;
    /**
     * Entity id left out of allList for type 2.
     */
    private static final Long parkId=-1L;
}
