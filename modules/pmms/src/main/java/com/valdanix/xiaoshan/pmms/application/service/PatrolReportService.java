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
 * 巡查记录表 服务类
 * </p>
 *
 */
public interface PatrolReportService extends IService<Patrol> {

    /**
     * web列表和导出
     * @param reportRequest
     * @return
     */
    List<PatrolReportList> reportList(ReportRequest reportRequest);

    /**
     * 分巡查事项列表和导出
     * @param reportRequest
     * @return
     */
    List<PatrolReportList> itemReportList(ReportRequest reportRequest);

    /**
     * 河道明细列表导出
     * @param reportExcelRequest
     * @return
     */
    List<PatrolRiverReportList> riverExport(ReportExcelRequest reportExcelRequest);

    /**
     * 公园明细列表导出
     * @param reportExcelRequest
     * @return
     */
    List<PatrolParkReportList> parkExport(ReportExcelRequest reportExcelRequest);

    /**
     * 泵闸明细列表导出
     * @param reportExcelRequest
     * @return
     */
    List<PatrolPumpGateReportList> pumpGateExport(ReportExcelRequest reportExcelRequest);

    /**
     * 河、岸、绿化面巡查报表
     * @param reportExcelRequest
     * @return
     */
    List<PatrolYearReportList> riverYearExport(ReportExcelRequest reportExcelRequest);

    /**
     * 泵、闸、站巡查报表
     * @param reportExcelRequest
     * @return
     */
    List<PatrolPumpYearReportList> pumpGateYearExport(ReportExcelRequest reportExcelRequest);

    /**
     * 获取责任区域和维护单位的关系(巡查报表)
     * @param type 类型 1-河道 2-泵、闸即 1-绿化 2-泵闸站
     * @return
     */
    List<MaintenanceUnitDTO> getMaintenanceOrg(String type,Integer year,Integer month);

    /**
     * web列表和导出（按照责任区域巡查分类列表）
     * @param reqVo
     * @return
     */
    List<PatrolReportList> reportOrgList(ReportRequest reqVo);

    /**
     * 分巡查事项列表和导出
     * @param reportRequest
     * @return
     */
    @Deprecated
    List<PatrolReportList> itemReportListByOrg(ReportRequest reportRequest);

    /**
     * web列表和导出（按照月、事项、区域巡查统计）
     * @param reqVo
     * @return
     */
    @Deprecated
    List<PatrolReportList> timeReportListByOrgAndItem(ReportRequest reqVo);

    /**
     * 报表统计-打卡总表
     * @param year
     * @param month
     * @param orgName
     * @param orgId
     * @param userName
     * @param isNotNormal 1异常
     * @return
     */
    List<ClockInTotalReportList> clockInReportTotalList(Integer year, Integer month, String orgName, Long orgId, String userName,Integer isNotNormal);

    /**
     * 打卡详情列表
     * @param year
     * @param month
     * @param userName
     * @param type 0-正常 1-外勤 2-异常
     * @return
     */
    List<ClockInDetailReportList> clockInReportDetailList(Integer year, Long orgId, Integer month, String userName, Long entityId,Integer type);

    /**
     * 获取有打卡的站点
     * @param month 排除未知站点
     * @return
     */
    Map<Long,String> getEntityName(Integer month);
}
