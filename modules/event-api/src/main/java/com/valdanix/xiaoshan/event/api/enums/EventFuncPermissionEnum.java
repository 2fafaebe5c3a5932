/*
 * Holds the function-permission codes that are checked against a user's permission set;
 * pendingLinks looks for DISTRIBUTE's name to include unassigned distribute links.
 */
package com.valdanix.xiaoshan.event.api.enums;

/**
 * 事件功能权限：name 为用户中心资源（功能权限）的编码，用于按功能权限查找可派发、处置、撤销事件的人员
 */
public enum EventFuncPermissionEnum {

    DISTRIBUTE(1, "event_distribute"),

    DISPOSE(2, "event_dispose"),

    UNDO(3, "event_undo");

    private Integer type;

    private String name;

    EventFuncPermissionEnum(Integer type, String name) {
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
