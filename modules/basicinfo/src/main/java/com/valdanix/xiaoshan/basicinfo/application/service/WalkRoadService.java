/*
 * Declares the walkway operations over MyBatis-Plus IService CRUD for WalkRoad. It provides add,
 * update and bulk delete with boolean results, and search through one WalkRoadSearchReqDTO as a
 * list or a Page. Export, multipart import and picture lookup per walkway id are also declared.
 * The interface keeps no state.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.WalkRoadExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.WalkRoadSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.WalkRoadSearchReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.WalkRoadDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.WalkRoadExportVo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WalkRoad;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 人行道 服务类
 * </p>
 *
 */
public interface WalkRoadService extends IService<WalkRoad>{

    boolean add(WalkRoadSaveRequest requestDTO);

    boolean update(WalkRoadSaveRequest requestDTO);

    boolean del(List<Long> ids);

    List<WalkRoadDTO> detail(WalkRoadSearchReqDTO requestDTO);

    /**
     * Uses the same request type as detail, with the rows wrapped in a MyBatis-Plus Page.
     */
    Page<WalkRoadDTO> page(WalkRoadSearchReqDTO requestDTO);

    List<WalkRoadExportVo> exportList(WalkRoadExportRequest requestDTO);

    boolean importData(MultipartFile file);

    /**
     * Returns the shared BusinessFileDTO type, the same one the railing, dock and water-hole
     * picture lookups return.
     */
    List<BusinessFileDTO> picList(Long walkRoadId);
}
