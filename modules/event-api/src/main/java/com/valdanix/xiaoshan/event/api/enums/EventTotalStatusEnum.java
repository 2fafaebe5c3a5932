/*
 * Classifies how an event ended (on time, over time or unfinished) as codes 1 to 3 with display
 * names. Static scans over values() translate between code and name in both directions and return
 * null on no match.
 */
package com.valdanix.xiaoshan.event.api.enums;

public enum EventTotalStatusEnum {

    ON_TIME(1, "按时完成"),
    OVER_TIME(2, "超时完成"),
    UNFINISHED(3, "未完成");

    private Integer type;
    private String name;

    EventTotalStatusEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The match is an exact String.equals. With OVER_TIME's name, the scan passes ON_TIME and
     * returns 2.
     */
    public static Integer getTypeByName(String name) {
        Integer result = null;
        EventTotalStatusEnum[] enums = EventTotalStatusEnum.values();
        for (EventTotalStatusEnum item : enums) {
            if (item.getName().equals(name)) {
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Codes outside 1 to 3, and null, fall through the loop and return null.
     */
    public static String getNameByType(Integer type) {
        String result = null;
        EventTotalStatusEnum[] enums = EventTotalStatusEnum.values();
        for (EventTotalStatusEnum item : enums) {
            if (item.getType().equals(type)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }

}
