/*
 * Maps each operation state of a device to a numeric type code from 1 to 5 and a Chinese label for
 * display.
 */
package com.valdanix.xiaoshan.spsms.api.enums;

public enum OperationStatusType {

    CAN_OPEN(1,"可开"),
    CAN_STOP(2,"可关"),
    OPENING(3,"开启中"),
    STOPPING(4,"关闭中"),
    NO_OPERATE(5,"不可操作");

    private int type;
    private String name;

    OperationStatusType(int type, String name) {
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
