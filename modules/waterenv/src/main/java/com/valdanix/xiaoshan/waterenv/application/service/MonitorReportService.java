/*
 * Produces monitoring reports per area: monthly and yearly pages, matching Excel row lists built
 * from an export request, and an update of an area's monthly memo. Unlike the other services here,
 * it does not extend IService, so it has no inherited CRUD methods.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.waterenv.api.dto.request.FractureSurfaceReportExportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportMonthlyDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportMonthlyExcel;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportYearlyExcel;

import java.util.List;

public interface MonitorReportService {

	/**
	 * Both page methods take an area code and a year; the yearly variant reuses the monthly DTO
	 * type.
	 */
	Page<MonitorReportMonthlyDTO> pageMonth(Page page,Long areaCode,Integer year);
	Page<MonitorReportMonthlyDTO> pageYear(Page page,Long areaCode,Integer year);

	List<MonitorReportMonthlyExcel> listMonthForExcel(FractureSurfaceReportExportRequest request);

	List<MonitorReportYearlyExcel> listYearForExcel(FractureSurfaceReportExportRequest request);

	/**
	 * Writes the faultMonitoringMmeo text for one area at a time given as an Integer, and reports
	 * the outcome as a Boolean.
	 */
	Boolean updateMonthlyMmeo(Long belongArea, String faultMonitoringMmeo, Integer time);
}
