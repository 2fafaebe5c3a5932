/*
 * Keeps out-stock use application rows through BaseMapper and adds three paged reads that all take
 * the same UseApplyRequest bound as "req".
 */
package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.UseApplyRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.OutStockUsePageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.ApplyConfirmPageDTO;
import com.valdanix.xiaoshan.mwms.application.dao.entity.OutStockApply;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 出库使用申请表 Mapper 接口
 * </p>
 *
 */
public interface OutStockApplyMapper extends BaseMapper<OutStockApply> {
    /**
     * Although declared here, its rows come back as ApplyConfirmPageDTO from the warehouse-entry
     * response package.
     */
    Page<ApplyConfirmPageDTO> selectPageList(Page pageContext, @Param("req") UseApplyRequest req);

    /**
     * Shares its request and row type with selectReturnPage, so callers tell out-stock and return
     * pages apart only by which method they call.
     */
    Page<OutStockUsePageDTO> selectOutStockPage(Page pageContext,@Param("req") UseApplyRequest req);

    Page<OutStockUsePageDTO> selectReturnPage(Page pageContext,@Param("req") UseApplyRequest req);
}
