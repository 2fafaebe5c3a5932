/*
 * Configuration lifecycle codes 0 to 2 with display names: not yet effective, effective and
 * expired. There is no lookup by code.
 */
package com.zalvefen.xiaoshan.pmms.api.enums;

/**
 * 配置是否生效
 */
public enum IfEffectiveEnum {
    UNEFFECTIVE(0, "未生效"),
    EFFECTIVE(1, "生效"),
    EXPIRED(2, "已失效");

    private final Integer type;
    private final String name;

    IfEffectiveEnum(Integer type, String name) {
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
