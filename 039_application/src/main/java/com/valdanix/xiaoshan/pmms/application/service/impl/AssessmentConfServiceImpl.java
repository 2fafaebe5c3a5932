/*
 * Manages assessment configuration rows through MyBatis-Plus, where effective and uneffective rows
 * coexist per business type and organization. Both list methods read non-deleted effective rows,
 * fetch organizations through the org Feign client to build an id-to-name map, and convert each
 * row to a page DTO. saveAndModify either inserts a new uneffective row or edits an existing row
 * in place, and getDataById pairs a row with the first uneffective row for the same business type
 * and organization.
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
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 考核配置表
 */
@Service
public class AssessmentConfServiceImpl extends ServiceImpl<AssessmentConfMapper, AssessmentConf>
  implements AssessmentConfService {
    /**
     * Remote organization client, used only to turn org ids into org names.
     */
    @Resource
    private OrgFeignApi orgFeignApi;

    /**
     * Returns effective, non-deleted configurations, narrowed to one business type only when the
     * request gives one; an empty query result yields an empty list without any remote call.
     */
    @Override
    public List<AssessmentConfPage> confDataList(AssessmentConfPageRequest param) {
        LambdaQueryWrapper<AssessmentConf> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(AssessmentConf::getIsDeleted,0);
        lambdaQueryWrapper.eq(AssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType());
        List<AssessmentConfPage> recordList=new ArrayList<>();
        if (param.getBusinessType()!=null){
            lambdaQueryWrapper.eq(AssessmentConf::getBusinessType,param.getBusinessType());
        }
        List<AssessmentConf> list = list(lambdaQueryWrapper);

        // The organization lookup happens only when there are rows to name.
        if (!CollectionUtils.isEmpty(list)){
            Map<Long, String> orgMap = new HashMap();
            Result<List<OrgDTO>> rc = orgFeignApi.getByIds(null);
            // A null or empty remote result leaves the map empty, so rows are still returned but
            // without org names; duplicate org ids in a non-empty result would make
            // Collectors.toMap throw.
            if (!org.springframework.util.CollectionUtils.isEmpty(rc.getRet())) {
                //取机构名称
                orgMap.putAll(rc.getRet().stream().collect(Collectors.toMap(OrgDTO::getId,OrgDTO::getName)));
            }
            list.forEach(x ->{
                AssessmentConfPage dto=new AssessmentConfPage();
                dto.setId(x.getId());
                dto.setMaintainNum(x.getMaintainNum());
                dto.setOrgId(x.getOrgId());
                dto.setSpan(x.getSpan());
                if (x.getSpan()!=null){
                    // Span 1 is shown as day, any other non-null value as month, e.g. span 2 gives
                    // 月; a null span leaves the name unset.
                    dto.setSpanName(x.getSpan().intValue()==1?"日":"月");
                }
                dto.setAttainmentRate(x.getAttainmentRate());
                dto.setWeekAttainmentRate(x.getWeekAttainmentRate());
                dto.setMonthAttainmentRate(x.getMonthAttainmentRate());
                dto.setYearAttainmentRate(x.getYearAttainmentRate());
                // Rows whose org id is missing from the map keep a null org name.
                if (orgMap!=null&& orgMap.get(x.getOrgId())!=null){
                    dto.setOrgName(orgMap.get(x.getOrgId()));
                }
                recordList.add(dto);
            });
        }
        return recordList;
    }

    /**
     * The request id must point to an existing row even when sign asks for an insert, otherwise
     * DATA_NOT_NULL is thrown before anything is written.
     */
    @Override
    public Boolean saveAndModify(AssessmentConfSaveRequest param) {
        AssessmentConf conf = this.getById(param.getId());
        if (conf == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }
        // Maintain number is required only outside the four park business types: a PARK_CLEAN
        // request with no maintain number passes, while any other type without one throws
        // MAINTAIN_NUM_NULL.
        if (param.getBusinessType()!=PatrolBusinessType.PARK_CLEAN.getType()
                && param.getBusinessType()!=PatrolBusinessType.PARK_ENSURE.getType()
                && param.getBusinessType()!=PatrolBusinessType.PARK_STREET_LAMP.getType()
                && param.getBusinessType()!=PatrolBusinessType.PARK_PATROL.getType()
                && param.getMaintainNum()==null){
            throw new UnifiedException(UnifiedExceptionEnum.MAINTAIN_NUM_NULL);
        }

        boolean result;
        // Sign 1 inserts a new row; any other sign overwrites the row loaded above.
        if (param.getSign() == 1) {
            AssessmentConf addConf = new AssessmentConf();
            // The three rate fields are set by hand afterwards because the request names them
            // yearAttainment_rate and so on, which BeanUtils matches to no entity property.
            BeanUtils.copyProperties(param, addConf);
            // The new row starts uneffective, so the list methods that filter on EFFECTIVE do not
            // return it; getDataById reports it as unEffectiveData instead.
            addConf.setIfEffective(IfEffectiveEnum.UNEFFECTIVE.getType());
            addConf.setYearAttainmentRate(param.getYearAttainment_rate());
            addConf.setWeekAttainmentRate(param.getWeekAttainment_rate());
            addConf.setMonthAttainmentRate(param.getMonthAttainment_rate());
            result = save(addConf);
        } else {
            // Only these fields change; business type and effective flag of the existing row stay
            // as they were, and the update time is set here explicitly.
            conf.setAttainmentRate(param.getAttainmentRate());
            conf.setMaintainNum(param.getMaintainNum());
            conf.setSpan(param.getSpan());
            //设置属性
            conf.setWeekAttainmentRate(param.getWeekAttainment_rate());
            conf.setMonthAttainmentRate(param.getMonthAttainment_rate());
            conf.setYearAttainmentRate(param.getYearAttainment_rate());
            conf.setUpdateTime(LocalDateTime.now());
            conf.setOrgId(param.getOrgId());
            result = this.updateById(conf);
        }
        return result;
    }

    /**
     * Builds a view with the requested row as current data and, when one exists, an uneffective
     * row for the same business type and org; both carry the same org name.
     */
    @Override
    public AssessmentConfInfoDTO getDataById(Long id) {
        AssessmentConfInfoDTO dto = new AssessmentConfInfoDTO();
        AssessmentConf conf = this.getById(id);
        if (conf == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }

        // If the org lookup returns no organization, both views get an empty org name.
        Result<OrgDTO> r =orgFeignApi.getOrgById(conf.getOrgId());
        String orgName = "";
        if (r.getRet()!=null){
            orgName=r.getRet().getName();
        }

        //查找当前数据
        AssessmentConfDetailDTO detailDTO = new AssessmentConfDetailDTO();
        BeanUtils.copyProperties(conf, detailDTO);
        detailDTO.setOrgName(orgName);
        dto.setCurrentData(detailDTO);
        // This query has no deleted filter and does not exclude the requested row, so an
        // uneffective row looked up by id can also come back as its own unEffectiveData.
        List<AssessmentConf> confL = this.list(new LambdaQueryWrapper<AssessmentConf>()
                .eq(AssessmentConf::getIfEffective, IfEffectiveEnum.UNEFFECTIVE.getType())
                .eq(AssessmentConf::getBusinessType, conf.getBusinessType())
                .eq(AssessmentConf::getOrgId, conf.getOrgId())
        );
        if (!CollectionUtils.isEmpty(confL)) {
            //查找当前未生效数据
            AssessmentConfDetailDTO nDetailDTO = new AssessmentConfDetailDTO();
            // With several uneffective rows only the first one returned is used, and no ordering
            // is requested.
            AssessmentConf nConf = confL.get(0);
            BeanUtils.copyProperties(nConf, nDetailDTO);
            nDetailDTO.setOrgName(orgName);
            dto.setUnEffectiveData(nDetailDTO);
        }
        return dto;
    }

    /**
     * Same mapping as confDataList, but the business type condition is always added.
     */
    @Override
    public List<AssessmentConfPage> confListByType(Integer businessType) {
        LambdaQueryWrapper<AssessmentConf> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(AssessmentConf::getIsDeleted,0);
        lambdaQueryWrapper.eq(AssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType());
        List<AssessmentConfPage> recordList=new ArrayList<>();
        lambdaQueryWrapper.eq(AssessmentConf::getBusinessType,businessType);
        List<AssessmentConf> list = list(lambdaQueryWrapper);
        if (!CollectionUtils.isEmpty(list)){
            Map<Long, String> orgMap = new HashMap();
            Result<List<OrgDTO>> rc = orgFeignApi.getByIds(null);
            if (!org.springframework.util.CollectionUtils.isEmpty(rc.getRet())) {
                //取机构名称
                orgMap.putAll(rc.getRet().stream().collect(Collectors.toMap(OrgDTO::getId,OrgDTO::getName)));
            }
            list.forEach(x ->{
                AssessmentConfPage dto=new AssessmentConfPage();
                dto.setId(x.getId());
                dto.setMaintainNum(x.getMaintainNum());
                dto.setOrgId(x.getOrgId());
                dto.setSpan(x.getSpan());
                if (x.getSpan()!=null){
                    dto.setSpanName(x.getSpan().intValue()==1?"日":"月");
                }
                dto.setAttainmentRate(x.getAttainmentRate());
                dto.setWeekAttainmentRate(x.getWeekAttainmentRate());
                dto.setMonthAttainmentRate(x.getMonthAttainmentRate());
                dto.setYearAttainmentRate(x.getYearAttainmentRate());
                if (orgMap!=null&& orgMap.get(x.getOrgId())!=null){
                    dto.setOrgName(orgMap.get(x.getOrgId()));
                }
                recordList.add(dto);
            });
        }
        return recordList;
    }

    /**
     * 数据校验
     **/
    public boolean validateData(AssessmentConfSaveRequest request) {
        boolean result = true;
        return result;
    }
}
