/*
 * Declares the railing operations layered over the generic MyBatis-Plus IService CRUD for Railing.
 * It covers saving and changing records from a RailingSaveRequest, bulk removal by a list of ids,
 * searching through one RailingSearchReqDTO, picture lookup for a single railing, export rows
 * built from a RailingExportRequest, and import from an uploaded multipart file. The interface
 * holds no state of its own.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.RailingExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.RailingSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.RailingSearchReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.RailingDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RailingExportVo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Railing;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 栏杆/护坡 服务类
 * </p>
 *
 */
public interface RailingService extends IService<Railing> {

    boolean add(RailingSaveRequest requestDTO);

    boolean update(RailingSaveRequest requestDTO);

    boolean del(List<Long> ids);

    List<RailingDTO> detail(RailingSearchReqDTO requestDTO);

    /**
     * Takes the same search request as detail, but wraps the rows in a MyBatis-Plus Page instead
     * of returning a plain list.
     */
    Page<RailingDTO> page(RailingSearchReqDTO requestDTO);

    List<BusinessFileDTO> picList(Long railingId);

    List<RailingExportVo> exportList(RailingExportRequest requestDTO);

    boolean importData(MultipartFile file);
}
