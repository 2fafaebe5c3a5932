package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.mwms.api.dto.request.check.CheckAdjustReq;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialSource.MaterialResourcePageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.check.CheckAdjustDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.MaterialSourcePageDTO;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStock;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 入库表 Mapper 接口
 * </p>
 *
 */
public interface InStockMapper extends BaseMapper<InStock> {

    /**
     * Pages material sources from stock records; the request is bound as "req" and rows map to
     * MaterialSourcePageDTO.
     */
    Page<MaterialSourcePageDTO> materialResourcePage(Page pageContext, @Param("req") MaterialResourcePageRequest req);

    /**
     * Check-adjust page; unlike the others the Page is typed to the result DTO, and the request is
     * bound as "req".
     */
    Page<CheckAdjustDTO> adjustPage(Page<CheckAdjustDTO> checkAdjustDTOPage, @Param("req") CheckAdjustReq req);

    /**
     * Takes num off the source stock row, only while its remaining quantity is still the given one.
     */
    int updateSourceQuantity(@Param("num") Integer num, @Param("id") Long id, @Param("quantity") Integer quantity);

    /**
     * Adds num to the target stock row, only while its remaining quantity is still the given one.
     */
    int updateTargetQuantity(@Param("num") Integer num, @Param("id") Long id, @Param("quantity") Integer quantity);
}
