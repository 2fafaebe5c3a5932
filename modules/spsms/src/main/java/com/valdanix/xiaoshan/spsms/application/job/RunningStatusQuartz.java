/*
 * Provides three scheduled entry points under the bean id runningStatusQuartz, each logging start
 * and end around one service call. Two of them run offline checks on running status and running
 * records, and the third checks map data. The class keeps no state of its own, so the methods can
 * run in any order.
 */
package com.valdanix.xiaoshan.spsms.application.job;

import com.valdanix.xiaoshan.spsms.application.service.RunningRecordService;
import com.valdanix.xiaoshan.spsms.application.service.RunningStatusService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 运行状态定时任务
 */

@Component("runningStatusQuartz")
public class RunningStatusQuartz {
    private static final Logger log = LoggerFactory.getLogger(RunningStatusQuartz.class);

    @Resource
    private RunningStatusService runningStatusService;

    @Resource
    private RunningRecordService runningRecordService;

    /**
     * 离线设备检查
     */
    public void offlineStatus() {
        log.info("start of scheduled task");
        // The argument 10 goes to the service unchanged, and offlineRecord passes the same value,
        // so change both if they must stay equal.
        runningStatusService.offlineStatus(10);
        log.info("end of scheduled task");
    }

    /**
     * 运行记录，离线检查
     */
    public void offlineRecord() {
        log.info("start of scheduled task");
        runningRecordService.offlineRecord(10);
        log.info("end of scheduled task");
    }



    /**
     * 地图离线通知
     */
    public void mapOfflineNotice() {
        log.info("start checking superMap status...");
        runningStatusService.getMapData();
        log.info("end checking superMap status");
    }

}
