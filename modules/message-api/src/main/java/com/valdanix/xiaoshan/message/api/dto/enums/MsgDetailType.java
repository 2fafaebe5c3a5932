/*
 * Each constant holds its stored code and a display name; nothing here maps a code back to a
 * constant.
 */
package com.valdanix.xiaoshan.message.api.dto.enums;

/**
 * 详情类型 1固定 2动态
 */
public enum MsgDetailType {

    DETAIL_TYPE_FIXED(1, "固定"),
    DETAIL_TYPE_DYNAMIC(2, "动态");

    private int type;
    private String name;

    MsgDetailType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
