/*
 * Maps each event source to an integer code from 1 to 3 and a display name. The two static methods
 * translate one into the other by a linear scan over values(), returning null if no constant
 * matches.
 */
package com.valdanix.xiaoshan.event.api.enums;

public enum EventSourceEnum {
    WARNING(1, "监测预警"),
    PATROL(2, "巡查养护"),
    REPORT(3, "直接上报");

    private Integer type;
    private String name;

    EventSourceEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    /**
     * A setter changes the shared constant itself, so the new value is seen by every caller and by
     * both lookups from then on.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static Integer getTypeByName(String name) {
        Integer result = null;
        EventSourceEnum[] enums = EventSourceEnum.values();
        for (EventSourceEnum item : enums) {
            if (item.getName().equals(name)) {
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * A null type matches nothing and yields null.
     */
    public static String getNameByType(Integer type) {
        String result = null;
        EventSourceEnum[] enums = EventSourceEnum.values();
        for (EventSourceEnum item : enums) {
            if (item.getType().equals(type)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }
}
