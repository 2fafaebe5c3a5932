/*
 * Constants are declared in ascending order of their limits (10, 25, 50, 100, 250), so ordinal
 * order follows rainfall order. Each constant pairs a Double limit with its display name, and both
 * are read only through the getters.
 */
package com.valdanix.xiaoshan.hms.api.enums;

/**
 * 降雨强度分级的上限（日雨量，mm）：小雨、中雨、大雨、暴雨、大暴雨，超过 S_5 为特大暴雨
 */
public enum RainFallStrengthEnum {
    S_1(10D, "小雨"),
    S_2(25D, "中雨"),
    S_3(50D, "大雨"),
    S_4(100D, "暴雨"),
    S_5(250D, "大暴雨");

    private Double value;
    private String name;

    RainFallStrengthEnum(Double value, String name) {
        this.value = value;
        this.name = name;
    }

    public Double getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
