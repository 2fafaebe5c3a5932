/*
 * Declares the video archive operations over MyBatis-Plus IService CRUD for Video. It groups
 * lookups of videos tied to pumps and gates, paged and detail views, and edits through
 * VideoModifyDTO. It also covers a synchronisation call alongside a last-update timestamp, a
 * district-filtered tree and map list, assessment and statistics queries, and handling of AI
 * requests. Add and delete return String rather than a flag, while modifyById and synchronousUpd
 * return Boolean.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig.AssessmentPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig.VideoAIReq;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig.VideoModifyDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig.VideoPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.AssessmentDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.MapVideoStatistics;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.MonthStatisticsDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoEntityGroupResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoListDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoMapList;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoTreeDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.YearStatisticsDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.YearStatisticsDetailsDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.videoConfig.ServVideoPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Video;

import java.time.LocalDateTime;
import java.util.List;

/**
 * <p>
 * 视频档案 服务类
 * </p>
 *
 */
public interface VideoService extends IService<Video> {
    List<VideoEntityGroupResponse> listPumpAndGateGroup();

    List<VideoListDTO> listPumpAndGateAll();

    List<VideoListDTO> listVideoAll();

    Page<ServVideoPageDTO> selectPageList(VideoPageRequest requestParameters);

    ServVideoPageDTO getDetailById(Long id);

    Boolean modifyById(VideoModifyDTO request);

    /**
     * Takes no arguments and returns a boxed Boolean. lastUpdTime, declared next, is the separate
     * call that exposes a time.
     */
    Boolean synchronousUpd();

    LocalDateTime lastUpdTime();

    List<VideoListDTO> getVideoByPumpGateId(Long id);

    /**
     * Returns a String instead of an id or flag, and delete does the same. Callers must read the
     * outcome from that text.
     */
    String add(VideoModifyDTO request);

    String delete(List<Long> ids);

    /**
     * All three filters are passed separately: an Integer district id, an Integer key type and a
     * keyword String.
     */
    List<VideoTreeDTO> tree(Integer districtId, Integer keyType, String keyword);

    List<AssessmentDTO> assessmentList(AssessmentPageRequest api);

    /**
     * Takes a list of district ids, as mapVideoStatistics does, so both can be filtered to several
     * districts in one call.
     */
    List<VideoMapList> getVideoList(List<Integer> districtIds);

    MapVideoStatistics mapVideoStatistics(List<Integer> districtIds);

    /**
     * Month and year statistics each pair their own filter with a LocalDateTime due time.
     * yearStatisticsDetails instead pairs it with a Long district id.
     */
    List<MonthStatisticsDTO> monthStatistics(Integer status,LocalDateTime dueTime);

    List<YearStatisticsDTO> yearStatistics(Integer year, LocalDateTime dueTime);

    List<YearStatisticsDetailsDTO> yearStatisticsDetails(Long districtId, LocalDateTime dueTime);

    Boolean dealVideoAI(VideoAIReq api);
}
