/*
 * Job bean whose execute method only writes a fixed info-level log line and has no other effect.
 */
package com.valdanix.xiaoshan.pmms.application.job;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 测试
 *
 */
@Component("PrintTimeQuartz")
public class PrintTimeQuartz {
    private static final Logger log = LoggerFactory.getLogger(PrintTimeQuartz.class);
    
    public void execute() {
        log.info("quartz test！");
    }
    
}
