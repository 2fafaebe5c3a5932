/*
 * Video-device vendor choices for a dropdown; each constant holds only a display name, which
 * getValue() returns.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

/**
 * 视频设备厂商下拉
 */
public enum VideoBrandEnum {
    HIKVISION("海康威视"),
    DAHUA("大华"),
    UNIVIEW("宇视"),
    ;

    private final String value;

    VideoBrandEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
