package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.valdanix.xiaoshan.mwms.api.dto.request.materialManager.WarehouseManagerRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouse.WarehouseInfoDTO;
import org.apache.ibatis.annotations.Param;
import java.util.List;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Warehouse;

/**
 * <p>
 * 仓库表 Mapper 接口
 * </p>
 *
 */
public interface WarehouseMapper extends BaseMapper<Warehouse> {

    /**
     * Warehouses with their type name, filtered by the request's name and type when given.
     */
    List<WarehouseInfoDTO> queryWarehouseInfo(@Param("req") WarehouseManagerRequest req);
}
