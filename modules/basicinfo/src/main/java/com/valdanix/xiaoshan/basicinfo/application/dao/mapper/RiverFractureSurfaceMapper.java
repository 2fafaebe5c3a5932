/*
 * Reads river fracture-surface records beyond BaseMapper's CRUD: a list for one river, a paged
 * query and an export list, each bound to a statement by method name.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.fracturesurface.RiverFraSurExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.fracturesurface.RiverFraSurPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.fracturesurface.RiverFractureSurfacePage;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RiverFractureSurfaceImportVo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverFractureSurface;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface RiverFractureSurfaceMapper extends BaseMapper<RiverFractureSurface> {
    List<RiverFractureSurfacePage> list(@Param("riverId") Long riverId);

    /**
     * req supplies the filters, and Page supplies the paging.
     */
    Page<RiverFractureSurfacePage> page(Page page, @Param("req") RiverFraSurPageRequest req);

    /**
     * Export rows take the shape of RiverFractureSurfaceImportVo, not the page DTO.
     */
    List<RiverFractureSurfaceImportVo> exportList(@Param("req") RiverFraSurExportRequest req);
}
