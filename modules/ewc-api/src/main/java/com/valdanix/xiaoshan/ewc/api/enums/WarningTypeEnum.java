/*
 * Codes warning types, 1 for data and 2 for device; the test's device config is the one stored
 * with warning_type 2.
 */
package com.valdanix.xiaoshan.ewc.api.enums;

/**
 * 预警类型：1数据预警 2设备预警
 */
public enum WarningTypeEnum {

    DATA(1, "数据预警"),

    DEVICE(2, "设备预警");

    private Integer type;

    private String name;

    WarningTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
