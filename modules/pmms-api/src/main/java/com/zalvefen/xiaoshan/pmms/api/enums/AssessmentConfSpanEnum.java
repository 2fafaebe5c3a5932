/*
 * Each constant pairs an Integer code with a display name. There is no lookup by code, so matching
 * a stored code means comparing getType() with equals.
 */
package com.zalvefen.xiaoshan.pmms.api.enums;

/**
 * 考核配置周期：按日、按月，以及统计时的未配置、无该类型、无数据标记
 */
public enum AssessmentConfSpanEnum {
    DAY(1, "按日"),
    MONTH(2, "按月"),
    NOT_CONFIGURED(3, "未配置"),
    NOT_HAD_TYPE(4, "无该类型"),
    NOT_DATA(5, "无数据");

    private final Integer type;
    private final String name;

    AssessmentConfSpanEnum(Integer type, String name) {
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
