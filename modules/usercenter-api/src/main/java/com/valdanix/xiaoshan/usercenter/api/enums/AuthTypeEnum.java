/*
 * Codes for the client a function resource belongs to, 1 for web and 2 for app, matching
 * Resource's authType column.
 */
package com.valdanix.xiaoshan.usercenter.api.enums;

/**
 * 功能权限所属端
 */
public enum AuthTypeEnum {
    WEB(1, "web端"),
    APP(2, "app端");

    private final Integer type;
    private final String name;

    AuthTypeEnum(Integer type, String name) {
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
