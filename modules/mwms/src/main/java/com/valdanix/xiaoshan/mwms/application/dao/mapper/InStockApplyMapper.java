/*
 * Stores in-stock application rows through BaseMapper and adds three paged reads, each returning a
 * different DTO: the application page, a confirmation page of material-user rows, and an in-stock
 * situation page. Each read binds its request as "req".
 */
package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.ApplyConfirmPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.InStockApprovePageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.WarehouseEntryApplyPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.instock.InStockSituationDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.MaterialUserPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.WarehouseEntryApplyPageDTO;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStockApply;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 入库申请表 Mapper 接口
 * </p>
 *
 */
public interface InStockApplyMapper extends BaseMapper<InStockApply> {

    /**
     * Filtered by the warehouse-entry apply request, with result rows of type
     * WarehouseEntryApplyPageDTO.
     */
    Page<WarehouseEntryApplyPageDTO> selectPageList(Page pageContext,@Param("req") WarehouseEntryApplyPageRequest req);

    /**
     * Although declared here, its rows are MaterialUserPageDTO from the outStock response package.
     */
    Page<MaterialUserPageDTO> selectApplyConfirmPage(Page pageContext,@Param("req") ApplyConfirmPageRequest req);

    /**
     * Takes the same request type as InStockLinkMapper.selectPageList but returns situation rows
     * instead of approval rows.
     */
    Page<InStockSituationDTO> selectInStockSituationPage(Page pageContext, @Param("req")InStockApprovePageRequest req);
}
