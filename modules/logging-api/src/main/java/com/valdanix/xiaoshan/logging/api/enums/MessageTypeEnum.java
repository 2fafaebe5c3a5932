/*
 * Defines a single kind, LOGGER, with code "LOGGER", type 1 and a display text; the getters return
 * them as stored, and nothing maps a code or type back to a constant.
 */
package com.valdanix.xiaoshan.logging.api.enums;

/**
 * Kinds of message sent on the log channel.
 */
public enum MessageTypeEnum {

    LOGGER("LOGGER", 1, "操作日志");

    private String code;
    private Integer type;
    private String desc;

    MessageTypeEnum(String code, Integer type, String desc) {
        this.code = code;
        this.type = type;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
