package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms.FlowDirectionRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms.FlowDirectionSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.FlowDirectionDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.FlowDirection;

import java.util.List;

/**
 * @Description 流向表 服务类
 */
public interface FlowDirectionService extends IService<FlowDirection> {

    /**
     * 分页查询
     * @param request
     * @return
     */
    Page<FlowDirectionDTO> page(FlowDirectionRequest request);

    /**
     * 非分页查询
     * @param request
     * @return
     */
    List<FlowDirectionDTO> list(FlowDirectionRequest request);

    /**
     * 删除
     * @param ids
     * @return
     */
    boolean del(List<Long> ids);

    /**
     * 新增
     * @param saveRequest
     * @return
     */
    boolean add(FlowDirectionSaveRequest saveRequest);

    /**
     * 编辑
     * @param saveRequest
     * @return
     */
    boolean update(FlowDirectionSaveRequest saveRequest);
}
