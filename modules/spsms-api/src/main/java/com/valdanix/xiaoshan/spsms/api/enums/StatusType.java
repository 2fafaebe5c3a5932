/*
 * Status kinds with int codes. Declaration order differs from code order, so ordinal() is not the
 * code: DRAINAGE has ordinal 0 but code 1.
 */
package com.valdanix.xiaoshan.spsms.api.enums;

public enum StatusType {

    DRAINAGE(1, "排涝"),
    DIVERSION(0, "引配水"),
    OTHER(2, "其他");

    private int type;
    private String name;

    StatusType(int type, String name) {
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
