/*
 * Two sources, each an Integer code (1 or 2) with a display name. Codes are Integer objects, so
 * compare them with equals rather than ==.
 */
package com.zalvefen.xiaoshan.pmms.api.enums;

/**
 * 考核记录来源
 */
public enum AssessmentSourceEnum {
    REPORT(1, "直接填报"),
    EVENT_DISPOSE(2, "事件处置");

    private final Integer type;
    private final String name;

    AssessmentSourceEnum(Integer type, String name) {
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
