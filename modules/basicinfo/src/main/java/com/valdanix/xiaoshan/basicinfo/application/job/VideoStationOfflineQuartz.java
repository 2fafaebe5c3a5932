/*
 * Walks all non-deleted videos and records each one's connectivity through
 * MsgStationOfflineRecordService. For every video it calls either offline or online with the
 * video's entity id, the video entity type and the current time.
 */
package com.valdanix.xiaoshan.basicinfo.application.job;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Video;
import com.valdanix.xiaoshan.basicinfo.application.service.MsgStationOfflineRecordService;
import com.valdanix.xiaoshan.basicinfo.application.service.VideoService;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component("VideoStationOfflineQuartz")
public class VideoStationOfflineQuartz {

    @Resource
    private MsgStationOfflineRecordService msgStationOfflineRecordService;

    @Resource
    private VideoService videoService;

    /**
     * 检查视频在线状态
     */
    public void check() {
        List<Video> videos = videoService.list(new LambdaQueryWrapper<Video>()
                .eq(Video::getIsDeleted, 0));
        videos.forEach(video -> {
            // A non-null value other than 1 counts as offline. A null isOnline falls to the else
            // branch and is recorded as online. VideoOfflineJob, by contrast, skips null values.
            if (video.getIsOnline() != null && video.getIsOnline() != 1) {
                msgStationOfflineRecordService.offline(video.getEntityId(), EntityTypeEnum.VIDEO.getType(), LocalDateTime.now());
            } else {
                msgStationOfflineRecordService.online(video.getEntityId(), EntityTypeEnum.VIDEO.getType(), LocalDateTime.now());
            }
        });
    }
}
