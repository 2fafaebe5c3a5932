package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorReportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorStationReportExportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.StationReportDay;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 监测日报 Mapper 接口
 */
public interface StationReportDayMapper extends BaseMapper<StationReportDay> {

    /**
     * 查询分页列表
     *
     * @param page
     * @param req
     * @return
     */
    Page<MonitorReportDTO> selectDayPage(@Param("page") Page<StationReportDay> page, @Param("req") MonitorReportRequest req);

    /**
     * 导出日报表
     *
     * @param req
     * @return
     */
    List<MonitorReportDTO> selectExportReportList(@Param("req") MonitorStationReportExportRequest req);
}
