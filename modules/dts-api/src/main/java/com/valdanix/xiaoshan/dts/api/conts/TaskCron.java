/*
 * Six-field cron expressions, seconds first, shared by scheduled tasks.
 */
package com.valdanix.xiaoshan.dts.api.conts;

public interface TaskCron {
    String COMM_MIN_CRON = "0 0/3 * * * ?";  //每3分钟
    String ONE_HOUR_CRON = "0 0 0/1 * * ?";  //每1小时
    String ONE_DAY_CRON  = "0 30 0 * * ?";   //每天凌晨0点30分
}
