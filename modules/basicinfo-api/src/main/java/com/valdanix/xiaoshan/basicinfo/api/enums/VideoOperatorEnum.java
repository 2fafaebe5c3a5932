/*
 * Video-site carrier choices for a dropdown; each constant holds only a display name, which
 * getValue() returns.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

/**
 * 视频站点运营商下拉
 */
public enum VideoOperatorEnum {
    CHINA_MOBILE("中国移动"),
    CHINA_TELECOM("中国电信"),
    CHINA_UNICOM("中国联通"),
    ;

    private final String value;

    VideoOperatorEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
