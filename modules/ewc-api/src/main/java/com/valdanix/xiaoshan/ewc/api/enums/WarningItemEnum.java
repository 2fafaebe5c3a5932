/*
 * Maps numeric warning item codes to display names for water level, hourly rainfall, flow, water
 * quality grade, inner and outer water level, offline, fault and video AI items, and resolves a
 * code back to its name.
 */
package com.valdanix.xiaoshan.ewc.api.enums;

public enum WarningItemEnum {

    HMS_WATER_SW(1, "水位"),

    HMS_RAIN_HLJYL(2, "小时雨量"),

    HMS_FLOW_SSLL(3, "流量"),

    WATERENV_SZDJ(4, "水质等级"),

    SPSMS_WATER_LEVEL_INNER(5, "内水位"),

    SPSMS_WATER_LEVEL_OUTER(6, "外水位"),

    OUT_LINE(7,"离线"),

    BREAK_DOWN(8,"故障"),

    VIDEO_AI(9,"视频AI")

            ;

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
     * Scans the constants in declaration order and returns the first name whose code matches; a
     * null code, or a code that no constant carries, gives null.
     */
    public static String getNameByType(Integer type) {
        if (type == null) {
            return null;
        }
        for (WarningItemEnum itemEnum : WarningItemEnum.values()) {
            if (itemEnum.getType() == type) {
                return itemEnum.getName();
            }
        }
        return null;
    }

}
