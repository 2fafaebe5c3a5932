/*
 * Declares warehouse management on top of generic MyBatis-Plus CRUD: a paged query returning DTOs,
 * add and update from one shared save request, a lookup by id and batch deletion.
 */
package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouse.WarehouseRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouse.WarehouseSaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouse.WarehouseDTO;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Warehouse;

import java.util.List;

public interface WarehouseService extends IService<Warehouse> {

    Page<WarehouseDTO> page(WarehouseRequest request);

    boolean add(WarehouseSaveRequest request);

    boolean update(WarehouseSaveRequest request);

    /**
     * Takes a primitive id, so a null id cannot reach the implementation.
     */
    WarehouseDTO detail(long id);

    boolean del(List<Long> ids);


}
