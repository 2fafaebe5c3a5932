package com.valdanix.xiaoshan.common.enums;

/**
 * desc: 操作日志所属业务模块
 */
public enum LogModelEnum {
    /** 事件 */
    EVENT,
    /** 巡查养护 */
    PMMS,
    /** 用户 */
    USER
}
