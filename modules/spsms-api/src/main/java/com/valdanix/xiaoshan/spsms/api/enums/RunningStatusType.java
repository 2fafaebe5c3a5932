/*
 * Device running status codes 0 to 3 with display names. From a reading, SpsmsDataBusinessService
 * only assigns RUNNING (0) or STOP (1).
 */
package com.valdanix.xiaoshan.spsms.api.enums;

public enum RunningStatusType {

    RUNNING(0, "运行"),
    STOP(1, "停止"),
    OFFLINE(2, "离线"),
    WARNING(3, "告警");

    private int type;
    private String name;

    RunningStatusType(int type, String name) {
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
