/*
 * Declares warehouse type management in the same shape as warehouse management: a paged DTO query,
 * add and update sharing one save request, a lookup by id and deletion of several ids at once.
 */
package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouse.WarehouseTypeRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouse.WarehouseTypeSaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouse.WarehouseTypeDTO;
import com.valdanix.xiaoshan.mwms.application.dao.entity.WarehouseType;

import java.util.List;

public interface WarehouseTypeService extends IService<WarehouseType> {

    Page<WarehouseTypeDTO> page(WarehouseTypeRequest request);

    boolean add(WarehouseTypeSaveRequest request);

    boolean update(WarehouseTypeSaveRequest request);

    /**
     * Takes a primitive id, so a null boxed id fails at the call site when it is unboxed.
     */
    WarehouseTypeDTO detail(long id);

    boolean del(List<Long> ids);

}
