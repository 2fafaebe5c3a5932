/*
 * Declares the patrol event assessment record service over the MyBatis-Plus IService. It supplies
 * selection lists of organisations, patrol objects and past users, plain and paged record
 * listings, one combined save-or-modify call, batch deletion, and detail lookups by record id or
 * by event id.
 */
package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AssessmentRecordExcelRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AssessmentRecordListRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AssessmentRecordPageRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AssessmentRecordSave;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AssessmentRecordDetailDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AssessmentRecordDetailList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AssessmentRecordPageDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgUserSel;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolObj;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AssessmentRecord;

import java.util.List;

/**
 *  巡查事件考核表
 */
public interface AssessmentRecordService extends IService<AssessmentRecord> {

    List<OrgSelDTO> getPatrolOrg(Integer type);

    List<PatrolObj> getPatrolObj(Integer type);

    List<AssessmentRecordPageDTO> recordList(AssessmentRecordPageRequest assessmentRecordPageRequest);

    /**
     * One entry point both creates and modifies a record; the Boolean reports the outcome.
     */
    Boolean saveAndModify(AssessmentRecordSave assessmentRecordSave);

    Boolean deleteBatches(List<Long> ids);

    AssessmentRecordDetailDTO findOneById(Long id);

    /**
     * Returns the whole detail list for an Excel request, while the method below returns one page
     * of the same rows for a list request.
     */
    List<AssessmentRecordDetailList> recordDetailList(AssessmentRecordExcelRequest recordExcelRequest);

    Page<AssessmentRecordDetailList> recordDetailListPage(AssessmentRecordListRequest listRequest);

    List<OrgUserSel> getHisUser(Long typeId);

    /**
     * Looks up by event id instead of record id but returns the same detail type as findOneById.
     */
    AssessmentRecordDetailDTO findOneByEventId(Long id);

}
