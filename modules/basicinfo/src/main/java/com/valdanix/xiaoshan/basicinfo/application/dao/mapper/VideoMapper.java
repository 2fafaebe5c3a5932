/*
 * Reads and updates videos: BaseMapper supplies CRUD, and declared statements add a paged list, an
 * update from a modify DTO, an assessment list and an AI record insert.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig.AssessmentPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig.VideoAIReq;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig.VideoModifyDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig.VideoPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.AssessmentDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.videoConfig.ServVideoPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Video;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 视频表 Mapper 接口
 * </p>
 *
 */
public interface VideoMapper extends BaseMapper<Video> {

    Page<ServVideoPageDTO> selectPageList(Page page, @Param("req") VideoPageRequest req);

    /**
     * Returns the affected-row count, so zero means nothing was updated.
     */
    int updateDataById(@Param("req") VideoModifyDTO req);

    List<AssessmentDTO> selectAssessmentList(@Param("req") AssessmentPageRequest req);

    void addAI(VideoAIReq req, @Param("toString") String toString);
}
