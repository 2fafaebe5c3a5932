/*
 * Defines three message levels, each pairing a numeric code from 1 to 3 with a Chinese label, and
 * resolves a code back to its constant.
 */
package com.valdanix.xiaoshan.ewc.api.enums;

/**
 * @Description 消息级别
 */
public enum MessageLevelEnum {

    /**
     * 执行消息
     */
    EXCUTE(1, "执行消息"),

    /**
     * 提醒消息
     */
    REMIND(2, "提醒消息"),

    /**
     * 重要消息
     */
    IMPORTANT(3, "重要消息");

    private Integer type;
    private String desc;

    MessageLevelEnum(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Scans every constant without stopping early, so the last match would win; for example 2
     * yields REMIND, while 4 or null yields null because equals(null) is false.
     */
    public static MessageLevelEnum getEnumByType(Integer type) {
        MessageLevelEnum dataTypeEnum = null;
        for (MessageLevelEnum e : MessageLevelEnum.values()) {
            if (e.getType().equals(type)) {
                dataTypeEnum = e;
            }
        }
        return dataTypeEnum;
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
