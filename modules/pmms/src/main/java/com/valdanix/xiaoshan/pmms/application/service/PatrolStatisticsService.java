package com.valdanix.xiaoshan.pmms.application.service;

import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDetail;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDetailByOrg;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgTotal;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolObj;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalAnalysisCalendarDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalAnalysisDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalStationAnalysisDTO;

import java.util.List;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolStatisticsReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordDetailInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatistAnalyzeDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatistAnalyzeSecondDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatisticsShowDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolTypeOrgTotal;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalStationDetailAnalysisDTO;

/**
 * Patrol statistics queries by day, month, company, station and person. Unlike the other services
 * it extends no IService, so it has no single table of its own to save or page through. Months and
 * dates arrive as strings, and the id types differ between methods: queryItemDetail takes
 * judgeStatus as a Long and itemId as an Integer, while queryItemByOrg takes judgeStatus as an
 * Integer and itemId as a Long. Check each signature before passing values from one call to the
 * next.
 */
public interface PatrolStatisticsService {

    /**
     * 总表查询(日)(逻辑待定)
     * @param date
     * @return
     */
    TotalAnalysisDTO totalAnalysis(String date);

    /**
     * 巡查分析-按巡查对象跳转(月)（按站点查询）
     * @param month
     * @param patrolItem
     * @param judgeStatus
     * @param orgId
     * @param itemList
     * @return
     */
    List<TotalStationAnalysisDTO> analysisStationTotal(String month, Integer patrolItem,Long orgId, Integer judgeStatus,List<Long> itemList);

    /**
     * 巡查分析明细详情（巡查日历）
     * @param month
     * @param patrolItem
     * @param orgId
     * @return
     */
    TotalAnalysisCalendarDTO analysisStationDetailTotal(String month, Integer patrolItem, Long orgId);
    /**
     * 巡查分析-按巡查对象跳转（按公司展开列表）
     * @param month
     * @return obj
     */
    List<OrgTotal> queryOrgTotalDetail(String month, Integer patrolItem);

    /**
     * 巡查分析-按巡查对象跳转(月)（按公司查询）
     * @param month
     * @param patrolItem
     * @param judgeStatus
     * @param orgId
     * @param year
     * @param itemId
     * @return obj
     */
    List<ItemDetailByOrg> queryItemByOrg(String month, Integer patrolItem, Long orgId, Integer judgeStatus,Integer year,Long itemId);


    /**
     * 巡查分析-按巡查对象跳转(月)详情（按公司查询）
     * @param month
     * @param patrolItem
     * @param orgId
     * @param judgeStatus
     * @param year
     * @param itemId
     * @return
     */
    List<ItemDetail> queryItemDetail(String month, Integer patrolItem, Long orgId, Long judgeStatus, Integer year,Integer itemId);

    /**
     * 按人员展开列表
     * @param month
     * @param patrolItem
     * @param orgId
     * @param judgeStatus
     * @param itemId
     * @return
     */
    List<PatrolObj> queryItemByOrgMonth(String month, Integer patrolItem, Long orgId, Integer judgeStatus,Integer itemId);

    /**
     * 巡查统计分析
     * @param req
     * @return
     */
    PatrolStatisticsShowDTO statistics(PatrolStatisticsReq req);

    /**
     * 巡查类型分析列表
     * @param orgId
     * @return
     */
    List<PatrolTypeOrgTotal> queryOrgTotal(String orgId);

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
