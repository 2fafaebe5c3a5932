/*
 * Declares the service contract for assessment records on top of the MyBatis-Plus IService base,
 * which adds the generic CRUD calls for the AssessmentRecord entity. Two dropdown queries supply
 * filter choices: responsible areas for a start/end date pair and patrol objects for an
 * organization id. The other methods list records, save or modify one record through a single
 * call, delete a batch by ids, fetch one record's detail, list assessment details for Excel export
 * or as a page, and list historical users of the company a station belongs to.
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
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgUserSel;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgValidInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolObj;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AssessmentRecord;

import java.util.List;

/**
 * <p>
 * 考核记录 服务类
 * </p>
 *
 */
public interface AssessmentRecordService extends IService<AssessmentRecord> {

    /**
     * 下拉列表(责任区域)
     * @param patrolTimeStart 开始日期
     * @param patrolTimeEnd 结束日期
     * @return
     */
    List<OrgValidInfo> selList(String patrolTimeStart,String patrolTimeEnd);

    /**
     * 下拉列表(巡查对象)
     * @param orgId
     * @return
     */
    List<PatrolObj> getPatrolObj(Integer orgId);

    /**
     * list列表
     * @param patrolRecordRequest
     * @return
     */
    List<AssessmentRecordPageDTO> recordList(AssessmentRecordPageRequest patrolRecordRequest);

    /**
     * 保存和修改
     * @param assessmentRecordSave
     * @return 是否成功
     */
    Boolean saveAndModify(AssessmentRecordSave assessmentRecordSave);

    /**
     * 根据Id批量删除考核记录
     * @param ids
     * @return 是否成功
     */
    Boolean deleteBatches(List<Long> ids);

    /**
     * 通过ID查找一个考核记录
     * @param id
     * @return
     */
    AssessmentRecordDetailDTO findOneById(Long id);

    /**
     *   考核明细excel导出
     * @param request
     * @return
     */
    List<AssessmentRecordDetailList> recordDetailList(AssessmentRecordExcelRequest request);

    /**
     * 考核明细列表
     * @param assessmentRecordListRequest
     * @return
     */
    Page<AssessmentRecordDetailList> recordDetailListPage(AssessmentRecordListRequest assessmentRecordListRequest);

    /**
     * 获取该站所归属公司历史用户
     * @param stationId
     * @return
     */
    List<OrgUserSel> getHisUser(Long stationId);

    /**
     * Returns the same AssessmentRecordDetailDTO type as findOneById, but the record is located by
     * an event id instead of the record's own id. Callers can therefore show one detail view
     * whether they start from a record or from an event.
     */
    AssessmentRecordDetailDTO findOneByEventId(Long eventId);
}
