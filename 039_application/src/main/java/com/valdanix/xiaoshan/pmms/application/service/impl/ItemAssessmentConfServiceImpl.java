/*
 * Lists, edits and reads per-park assessment targets (day and month duration and mileage) kept
 * through MyBatis-Plus, labelling each row with a park name taken from the park service. Rows are
 * split by the effective flag: parkConfDataList returns only effective rows. For the four park
 * business types it also creates and saves an effective row for every park the service knows but
 * the table lacks. parkSaveAndModify either rewrites an existing row's targets or stores a
 * separate uneffective copy for the same park and business type. getParkDataById returns a row
 * together with the first matching uneffective copy, so the three methods meet through that flag.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AssessmentConfPageRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ItemAssessmentConfSaveRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemAssessmentConfInfoDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemAssessmentConfPage;
import com.zalvefen.xiaoshan.pmms.api.enums.IfEffectiveEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.ParkFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemAssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.ItemAssessmentConfMapper;
import com.valdanix.xiaoshan.pmms.application.service.ItemAssessmentConfService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ItemAssessmentConfServiceImpl extends ServiceImpl<ItemAssessmentConfMapper, ItemAssessmentConf> implements ItemAssessmentConfService {


    /**
     * Remote park client; each list and detail call fetches the full park list to build an
     * id-to-name map.
     */
    @Resource
    private ParkFeignApi parkFeignApi;
    @Override
    public List<ItemAssessmentConfPage> parkConfDataList(AssessmentConfPageRequest request) {
        //查询条件
        LambdaQueryWrapper<ItemAssessmentConf> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        //基础查询
        lambdaQueryWrapper.eq(ItemAssessmentConf::getIsDeleted, 0);
        // Uneffective copies written by parkSaveAndModify with sign 1 never appear here; they are
        // only visible through getParkDataById.
        lambdaQueryWrapper.eq(ItemAssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType());

        List<ItemAssessmentConfPage> recordList = new ArrayList<>();

        // With no business type the query spans all types, and the back-fill below is skipped
        // because the type set never contains null.
        if (request.getBusinessType() != null) {
            lambdaQueryWrapper.eq(ItemAssessmentConf::getBusinessType, request.getBusinessType());
        }

        //查询项检查基础表
        List<ItemAssessmentConf> list = list(lambdaQueryWrapper);

        //公园处理
        Map<Long, String> itemMap = new HashMap<>();
        Set<Long> allValidParkIds = new HashSet<>();
        Set<Long> existParkIds = new HashSet<>();
        Set<Long> unExistParkIds = new HashSet<>();
        Result<List<ParkDTO>> rc = parkFeignApi.getParkList();
        // When the park service returns nothing, itemMap stays empty, so every row is dropped from
        // the result and there is nothing to back-fill.
        if (!CollectionUtils.isEmpty(rc.getRet())) {
            rc.getRet().forEach(i -> {
                itemMap.put(i.getEntityId(), i.getName());
                allValidParkIds.add(i.getEntityId());
            });
        }
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(list)) {
            list.forEach(i -> {
                ItemAssessmentConfPage dto = new ItemAssessmentConfPage();
                dto.setId(i.getId());
                dto.setDayDuration(i.getDayDuration());
                dto.setDayMileage(i.getDayMileage());
                dto.setMonthDuration(i.getMonthDuration());
                dto.setMonthMileage(i.getMonthMileage());
                dto.setItemId(i.getItemId());
                // A row is returned only if its item id is a park known to the park service, but
                // its id is recorded in existParkIds either way.
                if (itemMap != null && itemMap.get(i.getItemId()) != null) {
                    dto.setItemName(itemMap.get(i.getItemId()));
                    recordList.add(dto);
                }
                existParkIds.add(i.getItemId());
            });
        }

//        公园巡检
        Set<Integer> businessType = new HashSet<>();
        businessType.add(PatrolBusinessType.PARK_CLEAN.getType());
        businessType.add(PatrolBusinessType.PARK_PATROL.getType());
        businessType.add(PatrolBusinessType.PARK_ENSURE.getType());
        businessType.add(PatrolBusinessType.PARK_STREET_LAMP.getType());
        // Back-fill runs only for the park clean, patrol, ensure and street lamp types.
        if (businessType.contains(request.getBusinessType())) {
            //获取缺失的公园ID
            if (existParkIds.size() > 0) {
                // Example: the park service returns parks 1, 2 and 3 and the table holds rows for
                // 2, so parks 1 and 3 get new rows. The else branch gives the same result when no
                // rows exist.
                unExistParkIds.addAll(allValidParkIds.stream().filter(e -> !existParkIds.contains(e)).collect(Collectors.toSet()));
            } else {
                unExistParkIds.addAll(allValidParkIds);
            }
            //清洗缺失的公园
            if (unExistParkIds.size() > 0) {
                List<ItemAssessmentConf> itemAssessmentConfList = new ArrayList<>();
                unExistParkIds.forEach(itemId -> {
                    // New rows carry only item id, effective flag and business type, so their
                    // duration and mileage targets start unset.
                    ItemAssessmentConf itemAssessmentConf = new ItemAssessmentConf();
                    itemAssessmentConf.setItemId(itemId);
                    itemAssessmentConf.setIfEffective(IfEffectiveEnum.EFFECTIVE.getType());
                    itemAssessmentConf.setBusinessType(request.getBusinessType());
                    itemAssessmentConfList.add(itemAssessmentConf);
                });
                //保存缺失公园到配置表
                saveBatch(itemAssessmentConfList);
                // Back-filled ids come from the park list, so the name check passes unless that
                // park's name is null.
                itemAssessmentConfList.forEach(i -> {
                        ItemAssessmentConfPage confDto = new ItemAssessmentConfPage();
                        confDto.setId(i.getId());
                        confDto.setItemId(i.getItemId());
                        if (itemMap != null && itemMap.get(i.getItemId()) != null) {
                        confDto.setItemName(itemMap.get(i.getItemId()));
                        recordList.add(confDto);
                     }
                });
            }
        }

        return recordList;
    }
    @Override
    public Boolean parkSaveAndModify(ItemAssessmentConfSaveRequest request) {
        // The request id must name an existing row, otherwise DATA_NOT_NULL is thrown.
        ItemAssessmentConf conf = getById(request.getId());
        if(conf == null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }
        boolean result;
        // Sign 1 adds an uneffective copy; any other value overwrites the fetched row in place.
        if(request.getSign() == 1){
            ItemAssessmentConf addConf = new ItemAssessmentConf();
            // Skipping id makes save insert a new row. Park and business type are then taken from
            // the fetched row, so the copy always targets the same park and type.
            BeanUtils.copyProperties(request,addConf,"id");
            addConf.setItemId(conf.getItemId());
            addConf.setBusinessType(conf.getBusinessType());
            // Each sign-1 save adds another uneffective row, and getParkDataById shows only the
            // first of them.
            addConf.setIfEffective(IfEffectiveEnum.UNEFFECTIVE.getType());
            result = save(addConf);
        }else{
            // Only the four targets and the update time change; the effective flag and the other
            // columns keep their stored values.
            conf.setDayDuration(request.getDayDuration());
            conf.setMonthDuration(request.getMonthDuration());
            conf.setDayMileage(request.getDayMileage());
            conf.setMonthMileage(request.getMonthMileage());
            conf.setUpdateTime(LocalDateTime.now());
            result = updateById(conf);
        }

        return result;
    }

    @Override
    public ItemAssessmentConfInfoDTO getParkDataById(Long id) {
        ItemAssessmentConfInfoDTO dto = new ItemAssessmentConfInfoDTO();
        ItemAssessmentConf conf = getById(id);
        if(conf == null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }
        //公园处理
        Result<List<ParkDTO>> rc = parkFeignApi.getParkList();
        Map<Long, String> itemMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(rc.getRet())) {
            // Collectors.toMap throws on a duplicate park id or a null name, whereas
            // parkConfDataList uses put and tolerates both.
            itemMap.putAll(rc.getRet().stream().collect(Collectors.toMap(ParkDTO::getEntityId, ParkDTO::getName)));
        }

        //当前生效
        ItemAssessmentConfPage detailDTO = new ItemAssessmentConfPage();
        // The current data is the row with the given id, whatever its effective flag.
        BeanUtils.copyProperties(conf,detailDTO);
        if (itemMap != null && itemMap.get(conf.getItemId()) != null) {
            detailDTO.setItemName(itemMap.get(conf.getItemId()));
        }
        dto.setCurrentData(detailDTO);

        //下期生效
        List<ItemAssessmentConf> confL = list(new LambdaQueryWrapper<ItemAssessmentConf>().eq(ItemAssessmentConf::getIfEffective, IfEffectiveEnum.UNEFFECTIVE.getType())
                .eq(ItemAssessmentConf::getBusinessType,conf.getBusinessType()).eq(ItemAssessmentConf::getItemId,conf.getItemId()));
        // Matches uneffective rows with the same business type and park, with no deleted filter.
        // When none exist, unEffectiveData is left unset.
        if(!org.apache.commons.collections.CollectionUtils.isEmpty(confL)){
            ItemAssessmentConfPage nDetailDTO = new ItemAssessmentConfPage();
            ItemAssessmentConf nConf = confL.get(0);
            BeanUtils.copyProperties(nConf,nDetailDTO);
            if (itemMap != null && itemMap.get(nConf.getItemId()) != null) {
                nDetailDTO.setItemName(itemMap.get(nConf.getItemId()));
            }
            dto.setUnEffectiveData(nDetailDTO);
        }
        return dto;
    }

}
