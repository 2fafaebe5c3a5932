/*
 * Scheduled component whose execute method only prints a fixed line to standard output; its logger
 * is declared but not used.
 */
package com.valdanix.xiaoshan.waterenv.application.job;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("printTimeQuartz")
public class PrintTimeQuartz {
    private static final Logger log = LoggerFactory.getLogger(PrintTimeQuartz.class);


    /**
     * 定时任务的方法.定义业务逻辑处理
     */
    public void execute() {
        System.out.println("quartz test！");

    }
}
