/*
 * Spring component, registered under the bean name printTimeQuartz, whose execute method writes a
 * fixed message to standard output on each call.
 */
package com.valdanix.xiaoshan.waterenv.application.job;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Component;

/**
 * 定时任务
 */
@Component("printTimeQuartz")
public class StationReportGenerateQuartz {

    private static final Logger log = LoggerFactory.getLogger(StationReportGenerateQuartz.class);

    @Resource
    private MongoTemplate mongoTemplate;

    /**
     * Prints through System.out rather than through the logger declared above.
     */
    public void execute() {
        System.out.println("quartz test！");
    }
}
