/*
 * Service contract for warehouse management that returns warehouse rows matching a request and
 * exports data for chosen warehouses.
 */
package com.valdanix.xiaoshan.mwms.application.service;

import com.valdanix.xiaoshan.mwms.api.dto.request.materialManager.WarehouseManagerRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialManager.WarehouseManagerDTO;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

public interface MaterialManagerService {

    List<WarehouseManagerDTO> queryWarehouseList(WarehouseManagerRequest request);

    /**
     * Returns nothing, so any exported output goes through the given response.
     */
    void excelWarehouse(List<Long> warehouse, HttpServletResponse response);
}
