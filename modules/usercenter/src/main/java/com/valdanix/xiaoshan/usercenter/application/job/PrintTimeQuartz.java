/*
 * Spring bean named printTimeQuartz whose execute method only writes a fixed test message to
 * standard output.
 */
package com.valdanix.xiaoshan.usercenter.application.job;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("printTimeQuartz")
public class PrintTimeQuartz {

    private static final Logger LOG = LoggerFactory.getLogger(PrintTimeQuartz.class);


    public void execute() {
        System.out.println("quartz test！");
    }
}
