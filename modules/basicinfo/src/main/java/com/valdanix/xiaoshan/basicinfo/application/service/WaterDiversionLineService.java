/*
 * Declares the water diversion line operations over IService CRUD. Paged and unpaged search share
 * one WDLRequest, add and update share WDLSaveRequest, and bulk delete takes an id list. Writes
 * return boolean flags.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms.WDLRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms.WDLSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.WaterDiversionLineDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterDiversionLine;

import java.util.List;

/**
 * <p>
 * 引水线路 服务类
 * </p>
 *
 */
public interface WaterDiversionLineService extends IService<WaterDiversionLine> {

    Page<WaterDiversionLineDTO> page(WDLRequest wdlRequest);

    List<WaterDiversionLineDTO> list(WDLRequest wdlRequest);

    /**
     * Takes a list of Long ids, and a boolean reports the outcome.
     */
    boolean del(List<Long> toList);

    boolean add( WDLSaveRequest wdlRequest);

    boolean update(WDLSaveRequest wdlRequest);
}
