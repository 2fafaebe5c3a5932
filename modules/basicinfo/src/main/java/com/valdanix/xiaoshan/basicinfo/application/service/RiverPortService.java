/*
 * Declares the dock operations over MyBatis-Plus IService CRUD for RiverPort. They are add, update
 * and bulk delete returning boolean flags, search through one RiverPortSearchReqDTO as a list or a
 * Page, picture lookup per dock id, export and multipart import. It keeps no state.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.RiverPortExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.RiverPortSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.RiverPortSearchReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.RiverPortDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RiverPortExportVo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverPort;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 码头 服务类
 * </p>
 *
 */
public interface RiverPortService extends IService<RiverPort> {

    boolean add(RiverPortSaveRequest requestDTO);

    boolean update(RiverPortSaveRequest requestDTO);

    boolean del(List<Long> ids);

    List<RiverPortDTO> detail(RiverPortSearchReqDTO requestDTO);

    /**
     * Takes the same request type as detail, and the rows come back wrapped in a MyBatis-Plus
     * Page.
     */
    Page<RiverPortDTO> page(RiverPortSearchReqDTO requestDTO);

    List<BusinessFileDTO> picList(Long riverPortId);

    List<RiverPortExportVo> exportList(RiverPortExportRequest requestDTO);

    boolean importData(MultipartFile file);
}
