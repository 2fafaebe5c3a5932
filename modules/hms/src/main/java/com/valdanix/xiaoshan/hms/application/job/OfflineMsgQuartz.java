/*
 * Delegates the periodic offline-station check to the record service; its single method always
 * passes the fixed value 48.
 */
package com.valdanix.xiaoshan.hms.application.job;

import com.valdanix.xiaoshan.hms.application.service.MsgStationOfflineRecordService;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * <b>Description:</b><br>
 * OfflineMsgQuartz 测站离线定时推送
 */
@Component("OfflineMsgQuartz")
public class OfflineMsgQuartz {

    @Resource
    private MsgStationOfflineRecordService msgStationOfflineRecordService;

    public void check () {
        msgStationOfflineRecordService.check(48L);
    }
}
