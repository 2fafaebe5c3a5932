/*
 * Adds request- and DTO-based operations for the AerialMap entity on top of the generic CRUD
 * inherited from MyBatis-Plus IService. Callers pass request objects in and get page, detail or
 * summary DTOs back, so the entity type stays behind the interface.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.aerialMap.AerialMapPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.aerialMap.AerialMapSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.aerialMap.AerialMapDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.aerialMap.AerialMapPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.aerialMap.BaseinfoDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.AerialMap;

import java.util.List;

/**
 * Because this extends IService, implementations also expose inherited methods such as removeById
 * and page(IPage). The remove(Long) declared here is a separate overload, and Java picks it
 * whenever a Long id is passed.
 */
public interface AerialMapService extends IService<AerialMap> {


    /**
     * 分页查询航拍电子地图
     * @param aerialMapPageRequest
     * @return
     */
    Page<AerialMapPageDTO> selectPageList(AerialMapPageRequest aerialMapPageRequest);


    /**
     * 新增或者修改航拍电子地图
     * @param aerialMapSaveRequest
     * @return
     */
    AerialMapSaveRequest saveAndModify(AerialMapSaveRequest aerialMapSaveRequest);

    /**
     * 根据id删除
     * @param id
     * @return
     */
    boolean remove(Long id);

    /**
     * 根据ids删除
     * @param ids
     * @return
     */
    boolean deleteBatches(List<Long> ids);



    /**
     * 根据id查询详情
     * @param id
     * @return
     */
    AerialMapDetailDTO findOneById(Long id);

    /**
     * The List return lets one river id yield several detail records, so callers should not assume
     * a single element.
     */
    List<AerialMapDetailDTO> queryAerialMapByRiverId(Long riverId);


    /**
     * 电子地图
     * @return
     */
    BaseinfoDTO baseinfo();
}
