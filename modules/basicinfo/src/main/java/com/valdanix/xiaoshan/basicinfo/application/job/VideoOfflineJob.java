/*
 * XXL-JOB handler that loads every non-deleted video and splits the entity ids by isOnline, with 1
 * meaning online and 0 meaning offline. Each non-empty group is reported in a single call to
 * EwcWarningMonitorFeignApi.dealWarning. Both reports describe video device warnings with the
 * OUT_LINE item and the same source type. They differ only in the id list and warningItemValue:
 * "0" goes with the online ids and "1" with the offline ids.
 */
package com.valdanix.xiaoshan.basicinfo.application.job;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Video;
import com.valdanix.xiaoshan.basicinfo.application.service.VideoService;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningMonitorData;
import com.valdanix.xiaoshan.ewc.api.enums.WarningFromTypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningItemEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningTypeEnum;
import com.valdanix.xiaoshan.ewc.api.rpc.EwcWarningMonitorFeignApi;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 视频离线上报告警信息
 */

@Component
public class VideoOfflineJob {
    private static final Logger log = LoggerFactory.getLogger(VideoOfflineJob.class);

    @Resource
    private VideoService videoService;

    @Resource
    private EwcWarningMonitorFeignApi warningMonitorFeignApi;

    /**
     * 视频离线上报告警信息
     */
    @XxlJob("videoOffline")
    public void offline() {
        // Only rows with isDeleted equal to 0 take part; deleted videos are never reported.
        List<Video> list = videoService.list(new LambdaQueryWrapper<Video>()
        .eq(Video::getIsDeleted,0));

        // With no videos at all, neither report is sent.
        if (CollUtil.isEmpty(list)){
            return;
        }
        //在线
        List<Long> onlineIdList = list.stream().filter(video -> video.getIsOnline()!= null && video.getIsOnline().equals(1))
                .map(Video::getEntityId).collect(Collectors.toList());

        //离线
        List<Long> outlineList = list.stream().filter(video -> video.getIsOnline()!= null && video.getIsOnline().equals(0))
                .map(Video::getEntityId).collect(Collectors.toList());

        // A video whose isOnline is null, or any value other than 0 or 1, lands in neither list
        // and is left out of both reports.
        if (CollUtil.isNotEmpty(onlineIdList)){
            //在线告警
            WarningMonitorData onlineData = new WarningMonitorData();
            // Each report takes its own now(), so the online and offline reports may carry
            // slightly different collect times.
            onlineData.setCollectTime(LocalDateTime.now());
            onlineData.setEntityType(EntityTypeEnum.VIDEO.getType());
            onlineData.setWarningType(WarningTypeEnum.DEVICE.getType());
            onlineData.setWarningItem(WarningItemEnum.OUT_LINE.getType());
            onlineData.setWarningItemValue("0");
            onlineData.setFromType(WarningFromTypeEnum.VIDEO.getType());
            onlineData.setEntityList(onlineIdList);
            // All online ids go in this one request rather than one call per video.
            warningMonitorFeignApi.dealWarning(onlineData);
        }
        if (CollUtil.isNotEmpty(outlineList)){
            //离线告警
            WarningMonitorData outlineData = new WarningMonitorData();
            outlineData.setCollectTime(LocalDateTime.now());
            outlineData.setEntityType(EntityTypeEnum.VIDEO.getType());
            outlineData.setWarningType(WarningTypeEnum.DEVICE.getType());
            outlineData.setWarningItem(WarningItemEnum.OUT_LINE.getType());
            // "1" pairs with the offline id list, the opposite of the "0" sent with the online
            // list above.
            outlineData.setWarningItemValue("1");
            outlineData.setFromType(WarningFromTypeEnum.VIDEO.getType());
            outlineData.setEntityList(outlineList);
            warningMonitorFeignApi.dealWarning(outlineData);
        }
    }


}
