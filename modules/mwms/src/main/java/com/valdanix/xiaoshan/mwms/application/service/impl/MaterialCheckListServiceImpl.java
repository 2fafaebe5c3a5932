/*
 * Service for check list records. Its confirm step marks a list as checked and records the outcome
 * in a MaterialCheckResult row, inserting that row the first time and updating it on later
 * confirmations. Generic CRUD comes from the MyBatis-Plus base class.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.mwms.api.dto.request.check.CheckResultSaveReq;
import com.valdanix.xiaoshan.mwms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCheckList;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCheckResult;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.MaterialCheckListMapper;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCheckListService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCheckResultService;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 盘点单表 服务实现类
 * </p>
 *
 */
@Service
public class MaterialCheckListServiceImpl extends ServiceImpl<MaterialCheckListMapper, MaterialCheckList> implements MaterialCheckListService {

    @Resource
    private MaterialCheckResultService materialCheckResultService;

    /**
     * Runs in one transaction, so the result write and the list's status update commit or roll
     * back together. An unknown id throws before anything is written.
     */
    @Transactional
    @Override
    public boolean confirm(CheckResultSaveReq req) {
        var list = getById(req.getId());
        if (list == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXISTS);
        }
        // The status is set before copying, so a same-named property on the result also receives
        // 1; the list row itself is saved last.
        list.setCheckStatus(1);
        var data = new MaterialCheckResult();
        // copyProperties copies every same-named readable property from the list, and the request
        // fields below then overwrite their counterparts.
        BeanUtils.copyProperties(list, data);
        data.setCheckListId(req.getId());
        data.setRemark(req.getRemark());
        data.setUseAddr(req.getUseAddr());
        data.setFacadeDesc(req.getFacadeDesc());
        data.setAbnormalNum(req.getAbnormalNum());
        data.setUseOrgName(req.getUseOrgName());

        // Keyed by check list id: getOne expects at most one result per list, so a repeat
        // confirmation reuses that row's id and updates it in place.
        var result = materialCheckResultService.getOne(new LambdaQueryWrapper<MaterialCheckResult>()
                .eq(MaterialCheckResult::getCheckListId, req.getId()));
        if (result != null) {
            data.setId(result.getId());
            materialCheckResultService.updateById(data);
        }
        else {
            materialCheckResultService.save(data);
        }
        updateById(list);
        return true;
    }

}
