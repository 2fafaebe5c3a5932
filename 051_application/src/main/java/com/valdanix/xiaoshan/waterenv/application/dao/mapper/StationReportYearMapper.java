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

/**
 * 监测年报 Mapper 接口
 */
public interface StationReportYearMapper extends BaseMapper<StationReportYear> {

    /**
     * 查询分页列表
     *
     * @param as
     * @return
     */
    Page<MonitorReportDTO> selectYearPage(@Param("page") Page<StationReportMonth> as, @Param("req") MonitorReportRequest request);

    /**
     * 导出年报表
     *
     * @param req
     * @return
     */
    List<MonitorReportDTO> selectExportReportList(@Param("req") MonitorStationReportExportRequest req);
}
