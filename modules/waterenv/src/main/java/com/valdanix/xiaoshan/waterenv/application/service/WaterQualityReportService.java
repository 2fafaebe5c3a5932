/*
 * Handles water-quality report data. It imports an uploaded file, pages results by year, month,
 * name and code, writes a template to the HTTP response, updates one record and lists section data
 * by type, area and period.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.waterenv.api.dto.SurfaceDataDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceData;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

public interface WaterQualityReportService {

    /**
     * Imports the uploaded file under the given part_id and reports the result as a String.
     */
    String importa(MultipartFile file,Long part_id);

    /**
     * Year and month are separate Long filters; name and code narrow further.
     */
    Page<SurfaceDataDTO> getData(Page page, Long year,Long month,String name,String code);

    /**
     * Writes its output straight into the servlet response, and I/O failures propagate as
     * IOException.
     */
    void exportTemplate(HttpServletResponse response) throws IOException;

    String updateData(FractureSurfaceData data);

    /**
     * The period is a single Long, yearMonth, rather than separate year and month values.
     */
    List<SurfaceDataDTO> getSurfaceData(Long type,Long area,Long yearMonth);
}
