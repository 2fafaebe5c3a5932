/*
 * Gives CRUD over acceptance material rows through BaseMapper, plus three paged reads that each
 * take a Page for page number and size and a request bound as "req" for the filters.
 */
package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply.AcceptanceMaterialPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.MaterialListPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.WarehouseEntryMaterialPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.acceptanceApply.AcceptanceMaterialPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.WarehouseMaterialPage;
import com.valdanix.xiaoshan.mwms.application.dao.entity.AcceptanceMaterial;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 验收物料表 Mapper 接口
 * </p>
 *
 */
public interface AcceptanceMaterialMapper extends BaseMapper<AcceptanceMaterial> {
    /**
     * Returns acceptance material page DTOs, filtered by the acceptance-side material request.
     */
    Page<AcceptanceMaterialPageDTO> selectPageList(Page pageContext, @Param("req") AcceptanceMaterialPageRequest req);

    /**
     * Returns the same WarehouseMaterialPage row type as selectMaterialPage, but is driven by a
     * warehouse-entry material request.
     */
    Page<WarehouseMaterialPage> selectMaterialList(Page pageContext,@Param("req") WarehouseEntryMaterialPageRequest req);

    /**
     * Has the same row type as selectMaterialList, filtered by a MaterialListPageRequest instead.
     */
    Page<WarehouseMaterialPage> selectMaterialPage(Page pageContext,@Param("req") MaterialListPageRequest req);
}
