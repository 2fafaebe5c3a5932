/*
 * Manages assessment configuration rows and enriches them with organisation names from the
 * user-center service. Both list methods read rows that are not deleted and are marked effective,
 * then look up names in an id-keyed map. saveAndModify requires the request id to name an existing
 * row. A sign of 1 inserts a new row marked uneffective, and any other sign updates that row in
 * place. getDataById pairs a row with the first uneffective row that shares its business type and
 * org, so a pending row can be shown next to the current one.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AssessmentConfPageRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AssessmentConfSaveRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AssessmentConfDetailDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AssessmentConfInfoDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AssessmentConfPage;
import com.zalvefen.xiaoshan.pmms.api.enums.IfEffectiveEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.AssessmentConfMapper;
import com.valdanix.xiaoshan.pmms.application.service.AssessmentConfService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * Persistence calls such as list, getById, save and updateById come from the MyBatis-Plus
 * ServiceImpl base, bound to AssessmentConfMapper.
 */
@Service
public class AssessmentConfServiceImpl extends ServiceImpl<AssessmentConfMapper, AssessmentConf> implements AssessmentConfService {

    /**
     * Remote organisation lookup, used only to fill organisation and company names in results.
     */
    @Resource
    private OrgFeignApi orgFeignApi;

    /**
     * Returns an empty list, not null, when no row matches, and the org service is then not
     * called.
     */
    @Override
    public List<AssessmentConfPage> confDataList(AssessmentConfPageRequest request) {

        LambdaQueryWrapper<AssessmentConf> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Row filters are combined with AND, so each optional filter below only narrows the
        // result.
        lambdaQueryWrapper.eq(AssessmentConf::getIsDeleted, 0);
        //有效数据
        lambdaQueryWrapper.eq(AssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType());
        // A null orgId or businessType skips that filter rather than matching null columns.
        if (request.getOrgId() != null) {
            lambdaQueryWrapper.eq(AssessmentConf::getOrgId, request.getOrgId());
        }
        List<AssessmentConfPage> recordList = new ArrayList<>();
        //巡查类型
        if(request.getBusinessType() != null){
            lambdaQueryWrapper.eq(AssessmentConf::getBusinessType,request.getBusinessType());
        }
        List<AssessmentConf> list = this.list(lambdaQueryWrapper);
        if (!CollectionUtils.isEmpty(list)) {

            Map<Long, OrgDTO> orgMap = new HashMap<>();
            // Called with null instead of the ids found in the rows, so the map is keyed by
            // whatever organisations this call returns.
            Result<List<OrgDTO>> rc = this.orgFeignApi.getByIds(null);
            if (!org.springframework.util.CollectionUtils.isEmpty(rc.getRet())) {
                // Collectors.toMap throws IllegalStateException if two returned organisations
                // share an id.
                orgMap.putAll(rc.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, Function.identity())));
            }
            list.forEach(item -> {
                AssessmentConfPage dto = new AssessmentConfPage();
                dto.setId(item.getId());
                dto.setMaintainNum(item.getMaintainNum());
                dto.setOrgId(item.getOrgId());
                dto.setSpan(item.getSpan());
                if(item.getSpan() != null){
                    // Only span 1 maps to "日"; every other non-null value, for example 0 or 2,
                    // maps to "月".
                    dto.setSpanName(item.getSpan().intValue() == 1 ?"日"  : "月");
                }
                dto.setAttainmentRate(item.getAttainmentRate());
                dto.setWeekAttainmentRate(item.getWeekAttainmentRate());
                dto.setMonthAttainmentRate(item.getMonthAttainmentRate());
                dto.setYearAttainmentRate(item.getYearAttainmentRate());
                // Rows whose org id is missing from the map are still returned, with organisation
                // and company names left unset.
                if (orgMap != null && orgMap.get(item.getOrgId()) != null) {
                    dto.setOrgName(orgMap.get(item.getOrgId()).getName());
                    dto.setCompanyName(orgMap.get(item.getOrgId()).getCompanyName());
                }
                recordList.add(dto);
            });
        }
        return recordList;
    }

    /**
     * Both branches need request.getId() to find a row, even when sign is 1 and a new row is
     * inserted.
     */
    @Override
    public Boolean saveAndModify(AssessmentConfSaveRequest request) {
        AssessmentConf conf = this.getById(request.getId());
        if(conf == null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }
        // For the six listed patrol types, maintainNum is mandatory. The equals call is made on
        // the request's business type, so that value must be non-null.
        if((request.getBusinessType().equals(PatrolBusinessType.RIVER_FACILITY.getType()) || request.getBusinessType().equals(PatrolBusinessType.PARK_BUILDINGS.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.PARK_BRIDGE.getType()) || request.getBusinessType().equals(PatrolBusinessType.PUMP_GATE.getType())
                || request.getBusinessType().equals(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType()) || request.getBusinessType().equals(PatrolBusinessType.PIPE_NETWORK_PATROL.getType()))
                && request.getMaintainNum() == null){
            throw new UnifiedException(UnifiedExceptionEnum.MAINTAIN_NUM_NULL);
        }
        //保存
        boolean result;
        // Sign 1 stores the edit as a separate uneffective row and leaves the current effective
        // row unchanged.
        if(request.getSign() == 1){
            AssessmentConf addConf = new AssessmentConf();
            // copyProperties matches properties by name. The request's *Attainment_rate getters do
            // not match the entity's *AttainmentRate setters, which is why the three rates are set
            // explicitly afterwards.
            BeanUtils.copyProperties(request,addConf);
            //无效数据
            addConf.setIfEffective(IfEffectiveEnum.UNEFFECTIVE.getType());
            addConf.setYearAttainmentRate(request.getYearAttainment_rate());
            addConf.setWeekAttainmentRate(request.getWeekAttainment_rate());
            addConf.setMonthAttainmentRate(request.getMonthAttainment_rate());
            result = this.save(addConf);
        }else {
            conf.setAttainmentRate(request.getAttainmentRate());
            conf.setMaintainNum(request.getMaintainNum());
            conf.setSpan(request.getSpan());
            conf.setWeekAttainmentRate(request.getWeekAttainment_rate());
            conf.setMonthAttainmentRate(request.getMonthAttainment_rate());
            conf.setYearAttainmentRate(request.getYearAttainment_rate());
            conf.setUpdateTime(LocalDateTime.now());
            conf.setOrgId(request.getOrgId());
            result = this.updateById(conf);
        }
        return  result;
    }

    /**
     * Throws DATA_NOT_NULL when the id has no row. Otherwise currentData is always set, and
     * unEffectiveData is set only when a pending row exists.
     */
    @Override
    public AssessmentConfInfoDTO getDataById(Long id) {
        AssessmentConfInfoDTO dto = new AssessmentConfInfoDTO();
        AssessmentConf conf = this.getById(id);
        if(conf == null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }
        Result<OrgDTO> r = orgFeignApi.getOrgById(conf.getOrgId());
        // Names default to empty strings, so the detail objects never carry null names when the
        // org lookup returns nothing.
        String orgName = "";
        String companyName = "";
        if (r.getRet() != null) {
            orgName = r.getRet().getName();
            companyName = r.getRet().getCompanyName();
        }
        AssessmentConfDetailDTO detailDTO = new AssessmentConfDetailDTO();
        BeanUtils.copyProperties(conf,detailDTO);
        detailDTO.setOrgName(orgName);
        detailDTO.setCompanyName(companyName);
        dto.setCurrentData(detailDTO);
        //无效数据
        List<AssessmentConf> confL = this.list(new LambdaQueryWrapper<AssessmentConf>().eq(AssessmentConf::getIfEffective,IfEffectiveEnum.UNEFFECTIVE.getType())
                .eq(AssessmentConf::getBusinessType,conf.getBusinessType())
                .eq(AssessmentConf::getOrgId,conf.getOrgId()));
        if(!CollectionUtils.isEmpty(confL)){
        AssessmentConfDetailDTO nDetailDTO = new AssessmentConfDetailDTO();
        // Only the first matching row is used, in whatever order the query returns rows.
        AssessmentConf nConf = confL.get(0);
            BeanUtils.copyProperties(nConf,nDetailDTO);
        // The pending row reuses the current row's org names, which holds because the query
        // requires the same org id.
        nDetailDTO.setOrgName(orgName);
        nDetailDTO.setCompanyName(companyName);
        dto.setUnEffectiveData(nDetailDTO);
        }
        return dto;
    }

    /**
     * Works like confDataList, except that businessType is always applied and there is no org
     * filter.
     */
    @Override
    public List<AssessmentConfPage> confListByType(Integer businessType) {
        LambdaQueryWrapper<AssessmentConf> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(AssessmentConf::getIsDeleted, 0);
        //有效数据
        lambdaQueryWrapper.eq(AssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType());
        List<AssessmentConfPage> recordList =new ArrayList<>();
        lambdaQueryWrapper.eq(AssessmentConf::getBusinessType,businessType);
        List<AssessmentConf> list = this.list(lambdaQueryWrapper);
        if (!CollectionUtils.isEmpty(list)) {
            Map<Long, OrgDTO> orgMap = new HashMap<>();
            Result<List<OrgDTO>> rc = this.orgFeignApi.getByIds(null);
            if (!org.springframework.util.CollectionUtils.isEmpty(rc.getRet())) {
                orgMap.putAll(rc.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, Function.identity())));
            }
            list.forEach(item->{
                AssessmentConfPage dto = new AssessmentConfPage();
                dto.setId(item.getId());
                dto.setMaintainNum(item.getMaintainNum());
                dto.setOrgId(item.getOrgId());
                dto.setSpan(item.getSpan());
                if(item.getSpan() != null){
                    dto.setSpanName(item.getSpan().intValue() == 1 ?"日"  : "月");
                }
                dto.setAttainmentRate(item.getAttainmentRate());
                dto.setWeekAttainmentRate(item.getWeekAttainmentRate());
                dto.setMonthAttainmentRate(item.getMonthAttainmentRate());
                dto.setYearAttainmentRate(item.getYearAttainmentRate());
                if (orgMap != null && orgMap.get(item.getOrgId()) != null) {
                    dto.setOrgName(orgMap.get(item.getOrgId()).getName());
                    dto.setCompanyName(orgMap.get(item.getOrgId()).getCompanyName());
                }
                recordList.add(dto);
            });
        }
        return recordList;
    }
}
