/*
 * Maps the five event states between integer codes and display labels, with static lookups that
 * scan values() in declaration order and return null for no match.
 */
package com.valdanix.xiaoshan.event.api.enums;

/**
 * @Description : 事件状态枚举
 */
public enum EventStatusEnum {

    /**
     * Codes 1 to 5 and the labels are each distinct, so each lookup has at most one result.
     */
    TO_BE_DISTRIBUTED(1, "待派发"),

    PROCESSING(2, "处置中"),

    FINISHED(3, "已完成"),

    REVOKED(4, "已撤销"),

    CONFIRMING(5, "待确认");

    public Integer getType() {
        return type;
    }

    /**
     * A setter changes the constant for all users of this enum.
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

    private Integer type;

    private String name;

    private EventStatusEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public static Integer getTypeByName(String name) {
        Integer result = null;
        EventStatusEnum[] enums = values();
        for (int i = 0; i < enums.length; ++i) {
            EventStatusEnum item = enums[i];
            // The caller's string is passed to equals, so null is tolerated and yields null; "已撤销"
            // yields 4.
            if (item.getName().equals(name)) {
                result = item.getType();
                break;
            }
        }
        return result;
    }

    public static String getNameByType(Integer type) {
        String result = null;
        EventStatusEnum[] enums = values();
        for (int i = 0; i < enums.length; ++i) {
            EventStatusEnum item = enums[i];
            if (item.getType().equals(type)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }
}
