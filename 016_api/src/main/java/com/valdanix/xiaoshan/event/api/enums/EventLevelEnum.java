/*
 * Maps event levels between their stored integer code and their display label, with two static
 * lookups that scan values() in declaration order and return null when nothing matches.
 */
package com.valdanix.xiaoshan.event.api.enums;

/**
 * @Description : 事件等级枚举
 */
public enum EventLevelEnum {

    COMMONLY(1, "一般"),

    URGENT(2, "紧急");

    public Integer getType() {
        return type;
    }

    /**
     * Setters change the shared constant itself, so a new value is seen by every later lookup in
     * the whole JVM.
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

    private EventLevelEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public static Integer getTypeByName(String name) {
        Integer result = null;
        EventLevelEnum[] enums = values();
        for (int i = 0; i < enums.length; ++i) {
            EventLevelEnum item = enums[i];
            // The constant's own name calls equals, so a null argument gives null instead of
            // throwing; for example "紧急" yields 2.
            if (item.getName().equals(name)) {
                result = item.getType();
                break;
            }
        }
        return result;
    }

    public static String getNameByType(Integer type) {
        String result = null;
        EventLevelEnum[] enums = values();
        for (int i = 0; i < enums.length; ++i) {
            EventLevelEnum item = enums[i];
            if (item.getType().equals(type)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }
}
