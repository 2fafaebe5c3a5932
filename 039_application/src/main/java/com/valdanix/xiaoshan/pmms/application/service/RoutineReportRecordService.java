/*
 * Declares routine report record operations on top of MyBatis-Plus IService: add, delete, detail,
 * audit, web and app paging, and export. Every method except add takes an int type argument next
 * to the caller's identity, and callers supply user id, org id or user name themselves rather than
 * the service looking them up.
 */
package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportAuditSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordAppReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordExportReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ReportRecordAppDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ReportRecordDTO;
import com.valdanix.xiaoshan.pmms.application.dao.entity.RoutineReportRecord;

import java.util.List;

public interface RoutineReportRecordService extends IService<RoutineReportRecord> {

    /**
     * Returns whether the save succeeded; the caller's phone is passed as an int.
     */
    boolean add(ReportRecordSaveReq req, long userId, long orgId, String userName, int phone);

    /**
     * Deletes records by a list of ids in one call, recording which user did it.
     */
    boolean del(List<Long> ids, int type, long userId, String userName);

    ReportRecordDTO detail(long id, int type);

    boolean audit(ReportAuditSaveReq req, long userId, long orgId, int type);

    Page<ReportRecordDTO> webPage(ReportRecordReq req, long orgId, String userName, int type);

    Page<ReportRecordAppDTO> appPage(ReportRecordAppReq req, long userId, long orgId, int type);

    List<ReportRecordDTO> exportList(ReportRecordExportReq req, int type);

}
