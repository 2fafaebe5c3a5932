/*
 * Declares the patrol reporting service over the MyBatis-Plus IService for the patrol entity. It
 * returns report lists by organisation, item and time, and export rows for river, park and
 * pump-gate patrols, both periodic and yearly. It also provides maintenance organisation lookups,
 * clock-in summaries and details, and an id-to-name map of entities.
 */
package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportExcelRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ClockInDetailReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ClockInTotalReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.MaintenanceUnitDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolParkReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolPumpGateReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolPumpYearReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRiverReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolYearReportList;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 巡查表 服务类
 * </p>
 */
public interface PatrolReportService extends IService<Patrol> {

    List<PatrolReportList> reportList(ReportRequest reportRequest);

    List<PatrolReportList> itemReportList(ReportRequest reportRequest);

    List<PatrolRiverReportList> riverExport(ReportExcelRequest reportExcelRequest);

    List<PatrolParkReportList> parkExport(ReportExcelRequest reportExcelRequest);

    List<PatrolPumpGateReportList> pumpGateExport(ReportExcelRequest reportExcelRequest);

    List<PatrolYearReportList> riverYearExport(ReportExcelRequest reportExcelRequest);

    List<PatrolPumpYearReportList> pumpGateYearExport(ReportExcelRequest reportExcelRequest);

    /**
     * The region id is a string, while the type and parent id are integers.
     */
    List<MaintenanceUnitDTO> getMaintenanceOrg(String regionId, Integer type,Integer parentId);

    List<PatrolReportList> reportOrgList(ReportRequest reportRequest);

    List<PatrolReportList> itemReportListByOrg(ReportRequest reportRequest);

    List<PatrolReportList> timeReportListByOrgAndItem(ReportRequest reportRequest);

    /**
     * Builds clock-in totals for one year and month, filtered by region, pump gate, team name and
     * parent id.
     */
    List<ClockInTotalReportList> clockInReportTotalList(Integer year, Integer month, String regionId, Long pumpGateId, String teamName,Integer parentId);

    /**
     * Takes a year and a single time value as a Long rather than a month, plus the first and
     * second job organisation, a user and a type.
     */
    List<ClockInDetailReportList> clockInReportDetailList(Integer year, Long dateTime, Integer firstJobOrgId, String secondJobOrgId, Long userId, Integer type);

    /**
     * Returns entity names keyed by their Long id for the given type.
     */
    Map<Long,String> getEntityName(Integer type);
}
