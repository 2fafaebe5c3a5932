/*
 * Codes 0 and 1 with display names. There is no reverse lookup, so map a stored code by comparing
 * getType() with equals.
 */
package com.zalvefen.xiaoshan.pmms.api.enums;

/**
 * 完成情况
 */
public enum FinishConditionEnum {
    UNFINISHED(0, "未完成"),
    FINISHED(1, "已完成");

    private final Integer type;
    private final String name;

    FinishConditionEnum(Integer type, String name) {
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
