/*
 * Mapper for daily station report rows. It offers a paged report query, an export list and a
 * per-station chart series over a time range, alongside the BaseMapper CRUD.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorReportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorStationReportExportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.StationReportDay;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface StationReportDayMapper extends BaseMapper<StationReportDay> {

    /**
     * The statement reads request fields through the req prefix, and the returned Page is the page
     * argument filled with records and a total.
     */
    Page<MonitorReportDTO> selectDayPage(@Param("page") Page<StationReportDay> page, @Param("req") MonitorReportRequest request, @Param("areaId") Integer areaId);

    /**
     * Unpaged export variant, which takes no areaId, unlike selectDayPage.
     */
    List<MonitorReportDTO> selectExportReportList(@Param("req") MonitorStationReportExportRequest request);

	/**
	 * @param code 水质站code
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return 查询对应区间的折线图数据
	 */
	List<MonitorReportDTO> getDayList(@Param("code") String code, @Param("startTime") String startTime,
			@Param("endTime") String endTime);
}
