/*
 * Scheduled entry point that asks MsgStationOfflineRecordService to run its offline check with the
 * fixed argument 48.
 */
package com.valdanix.xiaoshan.basicinfo.application.job;

import com.valdanix.xiaoshan.basicinfo.application.service.MsgStationOfflineRecordService;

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
