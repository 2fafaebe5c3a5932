/*
 * Declares the monthly and yearly report operations. There are paged queries filtered by river id
 * and unpaged lists that build Excel rows from one shared export request type. It also updates a
 * monthly record's memo and quality category by id.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.waterenv.api.dto.request.FractureSurfaceReportExportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportMonthlyDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportMonthlyExcel;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportYearlyExcel;

import java.util.List;

public interface MonitorReportService{

    /**
     * 择优月报
     * @param page
     * @param riverId 河道id
     * @return
     */
    Page<MonitorReportMonthlyDTO> pageMonth(Page page, Long riverId);

    /**
     * 获取择优年报
     *
     * @param page
     * @param riverId
     * @return
     */
    Page<MonitorReportMonthlyDTO> pageYear(Page page, Long riverId);

    /**
     * Builds the monthly export rows from the export request. It returns Excel row objects in a
     * plain list rather than a page.
     */
    List<MonitorReportMonthlyExcel> listMonthForExcel(FractureSurfaceReportExportRequest request);

    /**
     * Yearly counterpart of listMonthForExcel, taking the same request type and returning yearly
     * Excel rows.
     */
    List<MonitorReportYearlyExcel> listYearForExcel(FractureSurfaceReportExportRequest request);

    /**
     * 修改择优月报水质类别月
     *
     * @param id
     * @param mmeo
     * @param quality
     * @return
     */
    Boolean updateMonthlyMmeo(Long id, String mmeo, Integer quality);
}
