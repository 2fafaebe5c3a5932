/*
 * Declares the acceptance-application operations on top of MyBatis-Plus IService, which supplies
 * generic CRUD for the AcceptanceApply entity. Methods come in pairs, one set for the application
 * itself and one for its material rows: paged listing, save-or-modify, remove by id and detail by
 * id. A material-type lookup and a submit step sit alongside them.
 */
package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply.AcceptanceApplyPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply.AcceptanceApplySaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply.AcceptanceMaterialPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply.AcceptanceMaterialSaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply.SubmitAcceptanceApplyRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.acceptanceApply.AcceptanceApplyDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.acceptanceApply.AcceptanceApplyPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.acceptanceApply.AcceptanceMaterialPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.acceptanceApply.ApplyMaterialDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.TypeMaterialSelDTO;
import com.valdanix.xiaoshan.mwms.application.dao.entity.AcceptanceApply;

import java.util.List;

/**
 * <p>
 * 验收申请信息 服务类
 * </p>
 *
 */
public interface AcceptanceApplyService extends IService<AcceptanceApply> {

    /**
     * Returns a MyBatis-Plus Page of list DTOs, so paging and filter values travel inside the
     * request object.
     */
    Page<AcceptanceApplyPageDTO> page(AcceptanceApplyPageRequest request);

    /**
     * A single entry for both create and update, which gives back a Boolean rather than the saved
     * entity.
     */
    Boolean saveAndModify(AcceptanceApplySaveRequest request);

    List<TypeMaterialSelDTO> getMaterialType();

    Boolean saveAndModifyMaterial(AcceptanceMaterialSaveRequest request);

    Page<AcceptanceMaterialPageDTO> materialPage(AcceptanceMaterialPageRequest request);

    Boolean remove(Long id);

    Boolean removeMaterial(Long id);

    Boolean submitAcceptanceApply(SubmitAcceptanceApplyRequest request);

    AcceptanceApplyDetailDTO detailById(Long id);

    ApplyMaterialDetailDTO detailMaterialById(Long id);
}
