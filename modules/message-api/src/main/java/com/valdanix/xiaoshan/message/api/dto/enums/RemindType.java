/*
 * Reminder kinds with their stored codes; getNameByType maps a code to its display name.
 */
package com.valdanix.xiaoshan.message.api.dto.enums;

/**
 * 提醒方式 1系统消息 2短信
 */
public enum RemindType {

    SYS_MSG(1, "系统消息"),
    SMS(2, "短信");

    private int type;
    private String name;

    RemindType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Null for an unknown or null type.
     */
    public static String getNameByType(Integer type) {
        // Linear scan; the null check comes first because comparing with the int code unboxes
        // type, which would throw on null.
        for (RemindType t : values()) {
            if (type != null && t.getType() == type) {
                return t.getName();
            }
        }
        return null;
    }
}
