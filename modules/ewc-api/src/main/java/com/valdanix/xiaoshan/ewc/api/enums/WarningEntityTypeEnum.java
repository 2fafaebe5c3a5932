/*
 * Maps warning subject types to integer codes and display names; only the video-alarm type, code
 * 4, is defined here.
 */
package com.valdanix.xiaoshan.ewc.api.enums;

/**
 * 预警主体类型（预警信息 entityType）
 */
public enum WarningEntityTypeEnum {

    VIDEO_ALARM(4, "视频告警");

    private Integer type;

    private String name;

    WarningEntityTypeEnum(Integer type, String name) {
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
