package com.valdanix.xiaoshan.ewc.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.ewc.api.dto.req.RealTimeWarningStatisticsReq;
import com.valdanix.xiaoshan.ewc.api.dto.req.WarningCenterRecordReq;
import com.valdanix.xiaoshan.ewc.api.dto.WarningRecordReq;
import com.valdanix.xiaoshan.ewc.api.dto.res.EarlyWarningStatisticsDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.HisWarningListDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.NameValueDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.NetworkWaterFlowDetailDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.NetworkWaterLevelDetailDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.NetworkWaterQualityDetailDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.RealTimeWarningListDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.RealTimeWarningStatisticsDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.RealWarningDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.SchedulingStatisticsDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.SiteRankDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningCenterRecordDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningEventDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningStatisticDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WaterHydrologyStationDetailDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WaterQualityWarningDetailDTO;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecord;

import java.time.LocalDateTime;
import java.util.List;

/**
 * <p>
 * 预警事件 服务类
 * </p>
 *
 */
public interface WarningRecordService extends IService<WarningRecord> {

    /**
     * 预警记录分页
     * @param warningRecordReq 查询条件
     * @return 记录分页
     */
    Page<WarningRecordDTO> page(WarningRecordReq warningRecordReq);
    /**
     * 预警记录列表
     * @param type 类型
     * @return 列表
     */
    List<WarningRecordDTO> list(Integer type);

    /**
     * 消除
     * @param id id
     * @return true
     */
    boolean relieve(long id);

    /**
     * 详情
     * @param id id
     * @return 详情
     */
    WarningRecordDTO detail(long id);

    /**
     * 统计
     * @return 统计
     */
    WarningStatisticDTO statistic();

    /**
     * 超标站点
     * @return
     */
    List<NameValueDTO> excessiveSite();

    /**
     * 超标因子
     * @return
     */
    List<NameValueDTO> excessiveFactor();

    /**
     * 预警数量
     * @return 数量统计
     */
    EarlyWarningStatisticsDTO earlyWarningStatistics();

    /**
     * 查询超标综合排名
     * @return
     */
    List<SiteRankDTO> siteRank();
    /**
     * 调度统计
     * @return 调度统计
     */
    SchedulingStatisticsDTO schedulingStatistics();
    /**
     * 预警事件列表
     * @return
     */
    List<WarningEventDTO> getWarningEvent();

    /**
     * 获取中心预警记录
     * @param warningCenterRecordReq
     * @return
     */
    Page<WarningCenterRecordDTO> centerPage(WarningCenterRecordReq warningCenterRecordReq);

    /**
     * 当前预警数
     */
    RealWarningDTO nowWarning();

    /**
     * 当前实时预警
     * @return
     */
    List<WarningCenterRecordDTO> realTimeWarning(Integer warningConfigType, Integer warningEntityType,Integer warningType);

    /**
     * 实时预警数量统计
     * @param warningCenterRecordReq
     * @return
     */
    RealTimeWarningStatisticsDTO realTimeWarningStatistics(RealTimeWarningStatisticsReq warningCenterRecordReq);

    /**
     * 实时预警列表
     * @param req
     * @return
     */
    RealTimeWarningListDTO realTimeWarningList(RealTimeWarningStatisticsReq req);

    /**
     * 获取水质预警详情
     * @param id
     * @param date
     * @param endDate
     * @return
     */
    WaterQualityWarningDetailDTO waterQualityDetail(Long id, LocalDateTime date, LocalDateTime endDate);

    /**
     * 获取水文站预警信息
     *
     * @param waterHydrologyStationId
     * @param date
     * @param endDate
     * @return
     */
    WaterHydrologyStationDetailDTO waterHydrologyStationDetail(Long waterHydrologyStationId,LocalDateTime date, LocalDateTime endDate);

    /**
     * 获取管网预警信息（水质）
     * @param networkWaterQualityId
     * @param date
     * @param endDate
     * @return
     */
    NetworkWaterQualityDetailDTO networkWaterQualityDetail(Long networkWaterQualityId, LocalDateTime date, LocalDateTime endDate);

    /**
     * 管网液位
     * @param networkWaterLevelId
     * @param date
     * @param endDate
     * @return
     */
    NetworkWaterLevelDetailDTO networkWaterLevelDetailDTO(Long networkWaterLevelId, LocalDateTime date, LocalDateTime endDate);

    /**
     * 管网流量
     * @param networkWaterFlowId
     * @param date
     * @param endDate
     * @return
     */
    NetworkWaterFlowDetailDTO networkWaterFlowDetail(Long networkWaterFlowId, LocalDateTime date, LocalDateTime endDate);

    /**
     * 历史预警列表
     * @return
     */
    List<HisWarningListDTO> hisWarningList(RealTimeWarningStatisticsReq realTimeWarningStatisticsReq);

    /**
     * 视频预警
     * @return
     */
    List<WarningRecordDTO> videoAIList();
}
