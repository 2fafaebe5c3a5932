/*
 * Pairs each warning item with a numeric type code and a display name, and getNameByType turns a
 * stored code back into that name.
 */
package com.valdanix.xiaoshan.ewc.api.enums;

/**
 * @功能说明: 预警项
 */
public enum WarningItemEnum {
    //水位小时雨量流量水质等级内外水位
    HMS_WATER_SW(1, "水位"),
    HMS_RAIN_HLJYL(2, "小时雨量"),
    HMS_FLOW_SSLL(3, "流量"),
    WATERENV_SZDJ(4, "水质等级"),
    SPSMS_WATER_LEVEL_INNER(5, "内水位"),
    SPSMS_WATER_LEVEL_OUTER(6, "外水位");

    private Integer type;

    private String name;

    WarningItemEnum(Integer type, String name) {
        this.name = name;
        this.type = type;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans the constants in declaration order and stops at the first match; a null type, or a
     * code outside 1 to 6, yields null.
     */
    public static String getNameByType(Integer type) {
        if (type == null) {
            return null;
        }
        for (WarningItemEnum itemEnum : values()) {
            if (itemEnum.getType() == type) {
                return itemEnum.getName();
            }
        }
        return null;
    }
}
