/*
 * Declares the pipe network service. It inherits generic single-table CRUD from IService and adds
 * paged listing, a save-or-modify entry, removal by one id or many, a detail lookup, and a layer
 * save chosen by an operate code.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pipeNetwork.PipeNetworkRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pipeNetwork.PipeNetworkSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pipeNetwork.PipeNetworkDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pipeNetwork.PipeNetworkPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.PipeNetwork;

import java.util.List;

/**
 * 污水管网
 */
public interface PipeNetworkService extends IService<PipeNetwork> {

    /**
     * Returns a MyBatis-Plus Page, so callers get the records together with paging totals.
     */
    Page<PipeNetworkPageDTO> selectPageList(PipeNetworkRequest request);

    Boolean saveAndModify(PipeNetworkSaveRequest request);

    /**
     * Boxed Boolean results can be null as well as true or false, unlike saveLayer's primitive
     * boolean.
     */
    Boolean remove(Long entityId);

    Boolean deleteBatches(List<Long> ids);

    PipeNetworkDetail findOneById(Long entityId);

    /**
     * The Integer operate selects the kind of layer save; a null value fails if it is unboxed.
     */
    boolean saveLayer(PipeNetworkSaveRequest request, Integer operate);
}
