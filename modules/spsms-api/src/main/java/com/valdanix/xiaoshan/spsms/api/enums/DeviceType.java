/*
 * Device kinds with int codes 0 to 2 and display names. getType is the value
 * SpsmsDataBusinessService stores as deviceType in status entries and running records.
 */
package com.valdanix.xiaoshan.spsms.api.enums;

public enum DeviceType {

    PUMP(0, "泵"),
    GATE(1, "闸门"),
    HOIST(2, "启闭机");

    private int type;
    private String name;

    DeviceType(int type, String name) {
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
