/*
 * Pairs each breach direction with its integer code and display name; getType returns a boxed
 * Integer, so compare it with stored codes by equals.
 */
package com.valdanix.xiaoshan.ewc.api.enums;

/**
 * 预警项状态：1超上限 2低于下限
 */
public enum WarningItemStatusEnum {

    WARNING_ITEM_STATUS_UPPER(1, "超上限"),

    WARNING_ITEM_STATUS_LOWER(2, "低于下限");

    private Integer type;

    private String name;

    WarningItemStatusEnum(Integer type, String name) {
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
