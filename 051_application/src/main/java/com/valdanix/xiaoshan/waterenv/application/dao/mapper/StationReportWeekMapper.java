package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorReportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorStationReportExportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.StationReportWeek;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 监测周报 Mapper 接口
 */
public interface StationReportWeekMapper extends BaseMapper<StationReportWeek> {

    /**
     * 查询分页列表
     *
     * @param page
     * @param request
     * @return
     */
    Page<MonitorReportDTO> selectWeekPage(@Param("page") Page<StationReportWeek> page, @Param("req") MonitorReportRequest request);

    /**
     * 导出周报表
     *
     * @param req
     * @return
     */
    List<MonitorReportDTO> selectExportReportList(@Param("req") MonitorStationReportExportRequest req);
}
