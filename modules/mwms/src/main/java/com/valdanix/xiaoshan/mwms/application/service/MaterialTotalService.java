/*
 * Service contract for material totals and material listings, each offered both as a MyBatis-Plus
 * Page and as a plain List built from the same request type, plus out-stock use info.
 */
package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialTotal.MaterialRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialTotal.MaterialTotalRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialTotal.MaterialDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialTotal.MaterialTotalDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialTotal.OutStockUseInfoDTO;

import java.util.List;
import java.util.Map;

public interface MaterialTotalService{


    Page<MaterialTotalDTO> queryTotalPage(MaterialTotalRequest request);

    Page<MaterialDTO> queryMaterialPage(MaterialRequest request);

    /**
     * Returns use info in a map keyed by Long, so callers look entries up by id rather than by
     * position, and the warehouse id is passed alongside the id list.
     */
    Map<Long, OutStockUseInfoDTO> queryOutStockInfo(List<Long> ids,Long warehouseId);

    /**
     * Takes the same request as queryMaterialPage but returns a plain List instead of a Page.
     */
    List<MaterialDTO> queryMaterialList(MaterialRequest request);

    List<MaterialTotalDTO> queryTotalList(MaterialTotalRequest request);
}
