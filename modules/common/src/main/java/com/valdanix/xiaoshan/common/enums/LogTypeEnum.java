package com.valdanix.xiaoshan.common.enums;

/**
 * desc: 操作日志类型
 */
public enum LogTypeEnum {
    /** 业务日志 */
    BUSINESS,
    /** 管理日志 */
    MANAGER
}
