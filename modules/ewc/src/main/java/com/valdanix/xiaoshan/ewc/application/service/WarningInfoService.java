/*
 * Declares warning-info operations beyond the IService CRUD. These cover detail lookups by id or
 * by station and video event, single and batch saves, paged and listed queries, and event linking.
 * They also cover relief, a trend series and video-warning pages.
 */
package com.valdanix.xiaoshan.ewc.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningInfo;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.ewc.api.dto.DataInfo;
import com.valdanix.xiaoshan.ewc.api.dto.VideoAlarmResDTO;
import com.valdanix.xiaoshan.ewc.api.dto.VideoAlarmSearDTO;
import com.valdanix.xiaoshan.ewc.api.dto.VideoWarningDetailListRequest;
import com.valdanix.xiaoshan.ewc.api.dto.VideoWarningDetailRequest;
import com.valdanix.xiaoshan.ewc.api.dto.WarningInfoDTO;
import com.valdanix.xiaoshan.ewc.api.dto.WarningInfoListRequest;
import com.valdanix.xiaoshan.ewc.api.dto.WarningInfoPageRequest;
import com.valdanix.xiaoshan.ewc.api.dto.WarningInfoRequest;

import java.time.LocalDateTime;
import java.util.List;

/**
 * <p>
 * 预警主体 服务类
 * </p>
 *
 */
public interface WarningInfoService extends IService<WarningInfo> {

    /**
     * Overloads detail(Long id) further down; this one looks the warning up by station id and type
     * together with a video event id.
     */
    WarningInfoDTO detail(Long stationId, Integer stationType, String eventVideoId);

    WarningInfoDTO detailByNotExist(Long id);

    /**
     * Returns a Long, while IService's save returns a Boolean; the DTO parameter type keeps the
     * two overloads apart.
     */
    Long save(WarningInfoDTO req);

    Boolean batchSave(List<WarningInfoDTO> req);

    Page<WarningInfoDTO> page(WarningInfoPageRequest req);

    WarningInfoDTO detail(Long id);

    List<WarningInfoDTO> list(WarningInfoListRequest req);

    WarningInfoDTO detailInfo(Long id);

    Boolean addEvent(Long warningInfoId, Long eventId);

    Boolean relieveWarn(Long id);

    WarningInfoDTO lastestInfo(WarningInfoRequest req);

    List<WarningInfoDTO> findList(Integer stationType);

    /**
     * Takes the same WarningInfoPageRequest as page, so one filter object serves both.
     */
    Page<WarningInfoDTO> latestPage(WarningInfoPageRequest req);

    List<DataInfo> trendChart(Long stationId, Integer stationType, LocalDateTime start, LocalDateTime end);

    Page<VideoAlarmResDTO> pageByWarningVideo(VideoAlarmSearDTO searDTO);

    Page<VideoAlarmResDTO> pageHisVideoWarningByEntityId(VideoWarningDetailRequest req);

    List<VideoAlarmResDTO> listCurrentVideoWarningByEntityId(VideoWarningDetailListRequest req);

    List<WarningInfoDTO> listByEntity(Long id, String type, Integer stationType);

}
