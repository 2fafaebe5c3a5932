/*
 * Mapper for yearly station report rows, offering a paged report query and an export list
 * alongside the BaseMapper CRUD.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorReportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorStationReportExportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.StationReportMonth;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.StationReportYear;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface StationReportYearMapper extends BaseMapper<StationReportYear> {

    /**
     * Request fields are reached through the req prefix, and the page argument comes back filled
     * with MonitorReportDTO records and a total.
     */
    Page<MonitorReportDTO> selectYearPage(@Param("page") Page<StationReportMonth> page, @Param("req") MonitorReportRequest request, @Param("areaId") Integer areaId);

    /**
     * Unpaged export list driven only by the export request, with no areaId argument.
     */
    List<MonitorReportDTO> selectExportReportList(@Param("req") MonitorStationReportExportRequest request);
}
