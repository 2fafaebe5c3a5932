/*
 * Test job whose single method writes a fixed line to standard output each time it is invoked.
 */
package com.valdanix.xiaoshan.hms.application.job;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 描述：定时器测试
 */
@Component("printTimeQuartz")
public class PrintTimeQuartz {

    private static final Logger log = LoggerFactory.getLogger(PrintTimeQuartz.class);


    public void execute() {
        System.out.println("quartz test！");
    }
}
