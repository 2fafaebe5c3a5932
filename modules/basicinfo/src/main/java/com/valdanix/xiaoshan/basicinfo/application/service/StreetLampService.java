/*
 * Declares the street-lamp operations over MyBatis-Plus IService CRUD for StreetLamp. It covers
 * add, update and bulk delete with boolean results, search through one StreetLampSearchReqDTO as a
 * list or a Page, export and multipart import. Unlike the dock and railing services, it declares
 * no picture lookup.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.StreetLampExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.StreetLampSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.StreetLampSearchReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.StreetLampDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.StreetLampExportVo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.StreetLamp;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 路灯 服务类
 * </p>
 *
 */
public interface StreetLampService extends IService<StreetLamp>{

    boolean add(StreetLampSaveRequest requestDTO);

    boolean update(StreetLampSaveRequest requestDTO);

    boolean del(List<Long> ids);

    List<StreetLampDTO> detail(StreetLampSearchReqDTO requestDTO);

    /**
     * Takes the same request as detail and wraps the rows in a MyBatis-Plus Page.
     */
    Page<StreetLampDTO> page(StreetLampSearchReqDTO requestDTO);

    List<StreetLampExportVo> exportList(StreetLampExportRequest request);

    boolean importData(MultipartFile file);
}
