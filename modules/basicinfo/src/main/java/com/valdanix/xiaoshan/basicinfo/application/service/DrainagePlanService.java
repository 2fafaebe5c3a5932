/*
 * Drainage plans follow the same paged list, save-or-modify, delete and detail pattern as the
 * other services here. Two added calls switch a plan between enabled and disabled by id.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.drainagePlan.DrainagePlanPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.drainagePlan.DrainagePlanSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.drainagePlan.DrainagePlanDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.drainagePlan.DrainagePlanPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.DrainagePlan;

import java.util.List;

/**
 * enable and disable take only an id, so the state they set is decided by the implementation, not
 * the caller. Results are boxed Boolean, unlike the primitive boolean of several sibling services.
 */
public interface DrainagePlanService extends IService<DrainagePlan> {


    /**
     * 分页列表
     *
     * @param request
     * @return
     */
    Page<DrainagePlanPageDTO> selectPageList(DrainagePlanPageRequest request);


    /**
     * 新增或者修改
     *
     * @param request
     * @return
     */
    DrainagePlanSaveRequest saveAndModify(DrainagePlanSaveRequest request);

    /**
     * 根据id删除
     *
     * @param id
     * @return
     */
    Boolean remove(Long id);

    /**
     * 根据ids删除
     *
     * @param ids
     * @return
     */
    Boolean deleteBatches(List<Long> ids);

    /**
     * 根据id查询详情
     *
     * @param id
     * @return
     */
    DrainagePlanDetailDTO findOneById(Long id);


    /**
     * 启用方案
     *
     * @param id
     * @return
     */
    Boolean enable(Long id);


    /**
     * 禁用方案
     *
     * @param id
     * @return
     */
    Boolean disable(Long id);


}
