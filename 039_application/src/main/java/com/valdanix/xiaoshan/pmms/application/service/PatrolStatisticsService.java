package com.valdanix.xiaoshan.pmms.application.service;

import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolStatisticsReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDetail;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDetailByOrg;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgTotal;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordDetailInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatistAnalyzeDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatistAnalyzeSecondDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatisticsShowDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolTypeOrgTotal;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalAnalysisDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalStationAnalysisDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalStationDetailAnalysisDTO;

import java.util.List;

/**
 * Statistics queries over patrol records; orgId is passed as a String here, while the report
 * service takes it as a long.
 */
public interface PatrolStatisticsService{

    /**
     * 巡查统计分析
     * @param req
     * @return
     */
    PatrolStatisticsShowDTO statistics(PatrolStatisticsReq req);

    /**
     * pc巡查总览统计
     * @param orgId
     * @return
     */
    TotalAnalysisDTO totalAnalysis(String orgId);

    /**
     * 巡查站点分析统计
     * @param orgId
     * @param patrolType
     * @param stationId
     * @param year
     * @param month
     * @param day
     * @return
     */
    List<TotalStationAnalysisDTO> analysisStationTotal(String orgId, Integer patrolType, Long stationId, Integer year, Integer month, Integer day);

    /**
     * 巡查站点分析详情
     * @param orgId
     * @param patrolType
     * @param type
     * @return
     */
    List<TotalStationDetailAnalysisDTO> analysisStationDetailTotal(String orgId, Integer patrolType, Long type);

    /**
     * 巡查类型分析-子类列表
     * @param orgId
     * @param patrolType
     * @return
     */
    List<OrgTotal> queryOrgTotalDetail(String orgId, Integer patrolType);

    /**
     * 巡查类型分析列表
     * @param orgId
     * @return
     */
    List<PatrolTypeOrgTotal> queryOrgTotal(String orgId);

    /**
     * 按照部门统计不合格事件列表
     * @param orgId
     * @return
     */
    List<ItemDetailByOrg> queryItemByOrg(String orgId, Integer type, Long stationId, Integer templateId, Integer year, Integer month, Integer patrolRstype);

    /**
     * 不合格事件详情列表（分页）
     * @param orgId
     * @param year
     * @param month
     * @param status
     * @return
     */
    List<ItemDetail> queryItemDetail(String orgId, Integer type, Long stationId, Integer year, Integer month, Long status, Integer pageNum, Integer pageSize);

    /**
     * pc巡查分析-1
     * @param req
     * @return
     */
    List<PatrolStatistAnalyzeDTO> statistAnalyzeFirst(PatrolStatisticsReq req);

    /**
     * pc巡查分析-2列表
     * @param req
     * @return
     */
    List<PatrolStatistAnalyzeSecondDTO> statistAnalyzeSecond(PatrolStatisticsReq req);

    /**
     * pc巡查分析-3详情
     * @param req
     * @return
     */
    List<PatrolRecordDetailInfo> statistAnalyzeThird(PatrolStatisticsReq req);
}
