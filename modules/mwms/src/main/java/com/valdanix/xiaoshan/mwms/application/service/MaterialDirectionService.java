/*
 * Material-flow service whose single query filters by warehouse, material, in and out time strings
 * and a type string, and returns a plain list rather than a Page.
 */
package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialDirection.MaterialDirectionResponse;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialDirection;

import java.util.List;

/**
 * <p>
 * 物料流向表 服务类
 * </p>
 *
 */
public interface MaterialDirectionService extends IService<MaterialDirection> {

    List<MaterialDirectionResponse> materialDirectionList(Long warehouseId, Long materialId, String inTime, String outTime,String type);
}
