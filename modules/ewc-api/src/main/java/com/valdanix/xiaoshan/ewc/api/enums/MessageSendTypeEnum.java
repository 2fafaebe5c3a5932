/*
 * Defines six message delivery channels, each pairing a numeric code from 1 to 6 with a Chinese
 * label, and maps a code back to its channel.
 */
package com.valdanix.xiaoshan.ewc.api.enums;

/**
 * @Description 消息发送类型
 */
public enum MessageSendTypeEnum {

    /**
     * 站内消息
     */
    INNER(1, "站内消息"),

    /**
     * 短信
     */
    SMS(2, "短信"),

    /**
     * app消息
     */
    APP(3, "app消息"),

    /**
     * 邮件
     */
    EMAIL(4, "邮件"),

    /**
     * 电话
     */
    TELEPHONE(5, "电话"),

    /**
     * 钉钉
     */
    DINGDING(6, "钉钉");

    private Integer type;
    private String desc;

    MessageSendTypeEnum(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Compares each constant's code to the argument and keeps the last match; for example 6
     * returns DINGDING, and 0 or null returns null.
     */
    public static MessageSendTypeEnum getEnumByType(Integer type) {
        MessageSendTypeEnum dataTypeEnum = null;
        for (MessageSendTypeEnum e : MessageSendTypeEnum.values()) {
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
