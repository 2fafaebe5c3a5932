/*
 * Test job bean whose execute method prints a fixed message straight to standard output.
 */
package com.valdanix.xiaoshan.basicinfo.application.job;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("printTimeQuartz")
public class PrintTimeQuartz {
	private static final Logger log = LoggerFactory.getLogger(PrintTimeQuartz.class);

	public void execute(){
		System.out.println("quartz test！");
	}
}
