/*
 * Holds out-stock use detail rows through BaseMapper and pages them two ways, with one request
 * type and one row type.
 */
package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.MaterialPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.OutStockMaterialPage;
import com.valdanix.xiaoshan.mwms.application.dao.entity.OutStockMaterial;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 出库使用明细 Mapper 接口
 * </p>
 *
 */
public interface OutStockMaterialMapper extends BaseMapper<OutStockMaterial> {
    /**
     * Takes the outStock MaterialPageRequest, not the material-package request of the same simple
     * name that MaterialMapper uses.
     */
    Page<OutStockMaterialPage> selectPageList(Page pageContext,@Param("req") MaterialPageRequest req);

    Page<OutStockMaterialPage> selectReturnPageList(Page pageContext, @Param("req")MaterialPageRequest req);
}
