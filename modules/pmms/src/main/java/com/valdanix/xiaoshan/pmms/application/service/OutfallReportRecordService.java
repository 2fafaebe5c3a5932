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
 * 例行上报记录 服务类
 * </p>
 *
 */
public interface OutfallReportRecordService extends IService<OutfallReportRecord> {

    /**
     * 添加上报记录
     * @param addReq
     * @param userId
     * @param orgId
     * @param userName
     * @param deptName
     * @param orgName
     * @return
     */
    boolean add(OutfallReportRecordSaveReq addReq, long userId, long orgId, String userName, String deptName, String orgName);

    /**
     * 删除
     * @param delIds
     * @param userId
     * @param userName
     * @return
     */
    boolean del(List<Long> delIds,long userId, String userName);

    /**
     * 详情
     * @param id
     * @return
     */
    OutfallReportRecordDTO detail(long id);

    /**
     * 巡查审核
     * @param auditSaveReq
     * @param userId
     * @param orgId
     * @param userName
     * @return
     */
    boolean audit(ReportAuditSaveReq auditSaveReq, long userId, long orgId, String userName);

    /**
     * 分页列表查询（web）
     * @return
     */
    Page<OutfallReportRecordDTO> webPage(ReportRecordReq reportRecordReq, long orgId, String name);

    /**
     * 分页列表查询（android）
     * @return
     */
    Page<OutfallReportRecordAppDTO> appPage(ReportRecordAppReq reportRecordReq, long orgId, long userId);

    /**
     * 导出报表
     * @return
     */
    List<OutfallReportExportVo> exportList(ReportRecordExportReq recordExportReq);
}
