/*
 * MyBatis mapper of custom queries over material stock, returning totals, in-stock lists,
 * out-stock use info and materials per warehouse as DTOs. Count and list statements come in pairs
 * that take the same request, bound as req.
 */
package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.valdanix.xiaoshan.mwms.api.dto.request.materialTotal.MaterialInStockRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialTotal.MaterialTotalRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialTotal.OutStockUseInfoRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialTotal.MaterialDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialTotal.MaterialInSotckDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialTotal.MaterialTotalDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialTotal.OutStockUseInfoDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Extends no base mapper, so no CRUD methods are inherited and only these seven declared
 * statements exist.
 */
public interface MaterialTotalMapper  {


    Integer queryTotalCount(@Param("req") MaterialTotalRequest totalRequest);

    List<MaterialTotalDTO> queryTotalPage(@Param("req") MaterialTotalRequest totalRequest);

    List<MaterialInSotckDTO> queryInStockList(@Param("req") MaterialInStockRequest request);

    List<OutStockUseInfoDTO> queryOutStockUseInfo(@Param("req") OutStockUseInfoRequest request);

    /**
     * This is the only statement taking a bare id, and its SQL refers to it as warehouseId rather
     * than through req.
     */
    List<MaterialDTO> queryMaterialByWarehouse(@Param("warehouseId") Long warehouseId);

    List<MaterialTotalDTO> queryMaterialTotalPage(@Param("req") MaterialTotalRequest totalRequest);

    Integer queryMaterialTotalCount(@Param("req") MaterialTotalRequest totalRequest);
}
