package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorReportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorStationReportExportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.StationReportMonth;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 监测月报 Mapper 接口
 */
public interface StationReportMonthMapper extends BaseMapper<StationReportMonth> {

    /**
     * 查询分页列表
     *
     * @param as
     * @param request
     * @return
     */
    Page<MonitorReportDTO> selectMonthPage(@Param("page") Page<StationReportMonth> as, @Param("req") MonitorReportRequest request);

    /**
     * 导出月报表
     *
     * @param req
     * @return
     */
    List<MonitorReportDTO> selectExportReportList(@Param("req") MonitorStationReportExportRequest req);

}
