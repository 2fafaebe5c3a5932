/*
 * Mapper for monthly station report rows. It offers a paged report query, an export list and a
 * per-station chart series over a string time range, alongside the BaseMapper CRUD.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorReportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorStationReportExportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.StationReportMonth;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface StationReportMonthMapper extends BaseMapper<StationReportMonth> {

    /**
     * The statement reads request fields through the req prefix, and the returned Page is the page
     * argument filled with records and a total.
     */
    Page<MonitorReportDTO> selectMonthPage(@Param("page") Page<StationReportMonth> page, @Param("req") MonitorReportRequest request, @Param("areaId") Integer areaId);

    /**
     * Unpaged export variant driven only by the export request, with no areaId argument.
     */
    List<MonitorReportDTO> selectExportReportList(@Param("req") MonitorStationReportExportRequest request);

	/**
	 * @param code 水质站code
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return 查询对应区间的折线图数据
	 */
	List<MonitorReportDTO> getMonthList(@Param("code") String code, @Param("startTime") String startTime,
			@Param("endTime") String endTime);
}
