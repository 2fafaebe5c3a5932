/*
 * Daily station reports. It offers a paging query built from a request object, an update from a
 * report DTO, an export list and a lookup by day range. All of them work in MonitorReportDTO,
 * while inherited CRUD operates on the daily entity.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorReportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorStationReportExportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.StationReportDay;

import java.util.List;

public interface StationReportDayService extends IService<StationReportDay>{
	/**
	 * The request object carries all filters and paging, so no Page is passed in.
	 */
	Page<MonitorReportDTO> getPage(MonitorReportRequest excessiveSurfaceRequest);

	/**
	 * Takes the report DTO rather than the entity and returns a boolean outcome.
	 */
	boolean updateReport(MonitorReportDTO excessiveSurfaceDTO);

	List<MonitorReportDTO> exportReportList(MonitorStationReportExportRequest exportRequest);

	/**
	 * Day bounds and the station id are all passed as strings.
	 */
	List<MonitorReportDTO> getDayList(String startDay, String endDay, String id);

}
