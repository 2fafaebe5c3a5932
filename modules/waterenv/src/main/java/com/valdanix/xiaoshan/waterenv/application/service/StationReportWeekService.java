/*
 * Station weekly report service over StationReportWeek. On top of MyBatis-Plus CRUD it adds a
 * paged query, an update from a report DTO and an unpaged list for export.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorReportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorStationReportExportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.StationReportWeek;

import java.util.List;

public interface StationReportWeekService extends IService<StationReportWeek> {

    /**
     * 分页查询站点周报
     * @param request
     * @return
     */
    Page<MonitorReportDTO> getPage(MonitorReportRequest request);

    /**
     * Saves changes carried in a report DTO; the boolean tells whether the update succeeded.
     */
    boolean updateReport(MonitorReportDTO dto);

    /**
     * Returns the matching rows without paging, in the same DTO shape that getPage yields.
     */
    List<MonitorReportDTO> exportReportList(MonitorStationReportExportRequest request);

}
