/*
 * Declares the river cross-section operations on top of MyBatis-Plus IService CRUD for
 * RiverFractureSurface. It offers reads as a list keyed by one id, as a Page from a page request,
 * as export rows, or as a single DTO. Writes go through one save-or-modify call, plus single and
 * batch removal, and there is file import. All results are DTO, VO or entity types from the api
 * and dao packages.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.fracturesurface.RiverFraSurExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.fracturesurface.RiverFraSurPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.fracturesurface.RiverFractureSurfaceSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.fracturesurface.RiverFractureSurfaceDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.fracturesurface.RiverFractureSurfacePage;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RiverFractureSurfaceImportVo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverFractureSurface;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 中小河流 断面 服务类
 * </p>
 *
 */
public interface RiverFractureSurfaceService extends IService<RiverFractureSurface> {

    List<RiverFractureSurfacePage> list(Long id);

    Page<RiverFractureSurfacePage> page(RiverFraSurPageRequest riverFraSurPageRequestr);

    List<RiverFractureSurfaceImportVo> exportList(RiverFraSurExportRequest riverFraSurExportRequest);

    RiverFractureSurfaceDTO findOneById(Long id);

    /**
     * Saving and modifying share this one method. It hands back the entity type instead of a
     * success flag.
     */
    RiverFractureSurface saveAndModify(RiverFractureSurfaceSaveRequest request);

    /**
     * Overloads the inherited IService remove(Wrapper) by parameter type and returns a boxed
     * Boolean, as batchDelete also does.
     */
    Boolean remove(Long id);

    Boolean batchDelete(List<Long> ids);

    /**
     * Takes a single Long id despite the parameter name, together with a LocalDateTime end time,
     * and returns a list of DTOs.
     */
    List<RiverFractureSurfaceDTO> listById(Long ids, LocalDateTime endTime);

    boolean importData(MultipartFile multipartFile);
}
