package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportAuditSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordAppReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordExportReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgValidInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ReportRecordAppDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ReportRecordDTO;
import com.valdanix.xiaoshan.pmms.application.dao.entity.RoutineReportRecord;

import java.util.List;

/**
 * <p>
 * 上报记录 服务类
 * </p>
 *
 */
public interface RoutineReportRecordService extends IService<RoutineReportRecord> {

    /**
     * 添加上报记录
     * @param addReq
     * @param userId
     * @param orgId
     * @param userName
     * @return
     */
    boolean add(ReportRecordSaveReq addReq, long userId, long orgId, String userName, int type, String deptName, String orgName);

    /**
     * 删除
     * @param delIds
     * @param userId
     * @param userName
     * @return
     */
    boolean del(List<Long> delIds,int type,long userId, String userName);

    /**
     * 详情
     * @param id
     * @param type
     * @return
     */
    ReportRecordDTO detail(long id, int type);

    /**
     * 巡查审核
     * @param auditSaveReq
     * @param userId
     * @param orgId
     * @param type
     * @param userName
     * @return
     */
    boolean audit(ReportAuditSaveReq auditSaveReq, long userId, long orgId,int type, String userName);

    /**
     * 分页列表查询（web）
     * @return
     */
    Page<ReportRecordDTO> webPage(ReportRecordReq reportRecordReq, long orgId, String name,int type);

    /**
     * 分页列表查询（android）
     * @return
     */
    Page<ReportRecordAppDTO> appPage(ReportRecordAppReq reportRecordReq, long orgId, long userId, int type);

    /**
     * 导出报表
     * @param recordExportReq
     * @param type
     * @return
     */
    List<ReportRecordDTO> exportList(ReportRecordExportReq recordExportReq, int type);

    /**
     * 巡查记录-责任区域下拉框 没有待审核记录的责任区域和统计页面设置过的责任区域
     * @return
     */
    List<OrgValidInfo> selList(String startTime, String endTime);
}
