/*
 * Serves as a scheduled entry point under the bean name "OfflineMsgQuartz", and its check method
 * delegates to the offline-record service with a fixed argument.
 */
package com.valdanix.xiaoshan.spsms.application.job;

import com.valdanix.xiaoshan.spsms.application.service.MsgStationOfflineRecordService;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 离线消息提醒
 */

@Component("OfflineMsgQuartz")
public class OfflineMsgQuartz {

    @Resource
    private MsgStationOfflineRecordService msgStationOfflineRecordService;


    public void check() {
         // The value 48L is passed unchanged, and its meaning is set by
         // MsgStationOfflineRecordService.check.
         msgStationOfflineRecordService.check(48L);
    }

}
