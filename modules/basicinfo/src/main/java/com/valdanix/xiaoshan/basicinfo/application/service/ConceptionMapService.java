/*
 * Concept map records are listed, added, updated and deleted here. Both list calls are keyed by
 * ministerId, and writes return the resulting DTO.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms.ConceptionMapSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.ConceptionMapDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ConceptionMap;

import java.util.List;

/**
 * <p>
 * 概化图表 服务类
 * </p>
 *
 */
public interface ConceptionMapService extends IService<ConceptionMap> {

    List<ConceptionMapDTO> listAll(Long ministerId);

    boolean del(List<Long> ids);

    ConceptionMapDTO add(ConceptionMapSaveRequest request);

    ConceptionMapDTO update(ConceptionMapSaveRequest request);

    /**
     * Takes the same ministerId and returns the same DTO type as listAll; how the two result sets
     * differ is left to the implementation.
     */
    List<ConceptionMapDTO> listReal(Long ministerId);

}
