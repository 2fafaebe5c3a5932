/*
 * Maps numeric alert categories to their Chinese display names, from rainfall, water level, flow
 * and quality readings to offline video sources. getNameByType turns a stored type number back
 * into its name.
 */
package com.valdanix.xiaoshan.message.api.dto.enums;

public enum WarningMsgTypeEnum {
    RAIN(1, "雨量"),
    RIVER_LEVEL(2, "河道水位"),
    RIVER_FLOW(3, "河道流量"),
    RIVER_QUALITY(4, "河道水质"),
    PIPE_LEVEL(5, "管网液位"),
    PIPE_FLOW(6, "管网流量"),
    PIPE_QUALITY(7, "管网水质"),
    VIDEO(8, "视频离线"),
    HUASHU_VIDEO(9, "华数视频离线"),
    DIANXIN_VIDEO(10, "电信视频离线"),
    YIDONG_VIDEO(11, "移动视频离线"),
    ;

    private Integer type;

    private String name;

    WarningMsgTypeEnum(Integer type, String name) {
        this.name = name;
        this.type = type;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public static String getNameByType(int type) {
        for (WarningMsgTypeEnum m : WarningMsgTypeEnum.values()) {
            // getType() returns an Integer that is unboxed against the int parameter, so this
            // compares by value; with no match the method returns null.
            if (m.getType() == type) {
                return m.getName();
            }
        }
        return null;
    }

}
