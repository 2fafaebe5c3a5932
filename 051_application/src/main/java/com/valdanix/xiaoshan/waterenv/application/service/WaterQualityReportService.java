package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.waterenv.api.dto.SurfaceDataDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceData;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * Section data import and export: Excel upload, template download, paging and edits.
 */
public interface WaterQualityReportService{

    /**
     * 导入excel断面数据
     * @param file
     * @return
     */
    String importa(MultipartFile file, Long userId);

    /**
     * 获取断面数据
     *
     * @param page
     * @param year
     * @param month
     * @return
     */
    Page<SurfaceDataDTO> getData(Page page, Long year, Long month, Long riverId, Long divisionId);

    /**
     * Writes the import template straight to the HTTP response, so failures surface as
     * IOException.
     */
    void exportTemplate(HttpServletResponse response) throws IOException;

    /**
     * 断面数据保存
     * @param data
     * @return
     */
    String updateData(FractureSurfaceData data);

    /**
     * 不分页查询河道水质报表数据
     * @param riverId
     * @param divisionId
     * @param year
     * @return
     */
    List<SurfaceDataDTO> getSurfaceData(Long riverId, Long divisionId, Long year);
}
