/*
 * Monthly station reports, mirroring the daily report service method for method. All answers are
 * in MonitorReportDTO, while inherited CRUD operates on the monthly entity.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorReportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorStationReportExportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.StationReportMonth;

import java.util.List;

public interface StationReportMonthService extends IService<StationReportMonth> {
	/**
	 * Filters and paging both come from the request object.
	 */
	Page<MonitorReportDTO> getPage(MonitorReportRequest excessiveSurfaceRequest);

	/**
	 * Updates from the report DTO rather than the entity and returns a boolean outcome.
	 */
	boolean updateReport(MonitorReportDTO excessiveSurfaceDTO);

	List<MonitorReportDTO> exportReportList(MonitorStationReportExportRequest exportRequest);

	/**
	 * Month bounds and the station id are all passed as strings.
	 */
	List<MonitorReportDTO> getMonthList(String startMonth, String endMonth, String id);

}
