/*
 * Declares the service for investigation report records over the MyBatis-Plus IService: adding,
 * deleting, detail, audit, web and app paging, and export rows.
 */
package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zalvefen.xiaoshan.pmms.api.dto.request.OutfallReportRecordSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportAuditSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordAppReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordExportReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OutfallReportRecordAppDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OutfallReportRecordDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.vo.OutfallReportExportVo;
import com.valdanix.xiaoshan.pmms.application.dao.entity.OutfallReportRecord;

import java.util.List;

/**
 * <p>
 * 排查上报记录表 服务类
 * </p>
 */
public interface OutfallReportRecordService extends IService<OutfallReportRecord> {

    /**
     * The caller's user id, organisation id and name come as separate arguments, not inside the
     * request body.
     */
    boolean add(OutfallReportRecordSaveReq outfallReportRecordSaveReq, long userId, long orgId,String userName);

    /**
     * Deletes a list of reports in one call, together with the acting user's id and a type string.
     */
    boolean del(List<Long> reportIds, long userId,String type);

    OutfallReportRecordDTO detail(long reportId);

    boolean audit(ReportAuditSaveReq reportAuditSaveReq,long userId,long orgId);

    /**
     * The web listing is narrowed by organisation id and a type string, while the app listing
     * below is narrowed by user id and organisation id.
     */
    Page<OutfallReportRecordDTO> webPage(ReportRecordReq recordReq, long orgId,String type);

    Page<OutfallReportRecordAppDTO> appPage(ReportRecordAppReq recordAppReq, long userId, long orgId);

    List<OutfallReportExportVo> exportList(ReportRecordExportReq recordExportReq);
}
