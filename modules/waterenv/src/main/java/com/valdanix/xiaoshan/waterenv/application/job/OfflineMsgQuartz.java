/*
 * Scheduled entry point whose check method passes the fixed value 48L to
 * MsgStationOfflineRecordService.check.
 */
package com.valdanix.xiaoshan.waterenv.application.job;

import com.valdanix.xiaoshan.waterenv.application.service.MsgStationOfflineRecordService;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component("OfflineMsgQuartz")
public class OfflineMsgQuartz {
    @Resource
    private MsgStationOfflineRecordService msgStationOfflineRecordService;

    public void check() {
        msgStationOfflineRecordService.check(48L);
    }
}
