/*
 * A Spring bean named printTimeQuartz whose execute method only writes a fixed test line to
 * standard output.
 */
package com.valdanix.xiaoshan.ewc.application.job;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("printTimeQuartz")
public class PrintTimeQuartz {
    private static final Logger log = LoggerFactory.getLogger(PrintTimeQuartz.class);


    public void execute() {
        System.out.println("quartz test！");
    }


}
