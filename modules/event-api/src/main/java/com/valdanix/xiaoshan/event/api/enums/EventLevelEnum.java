/*
 * Event severity levels, each with a numeric type from 1 to 3 and a label, plus name-to-type and
 * type-to-name lookups that scan values() in declaration order.
 */
package com.valdanix.xiaoshan.event.api.enums;

public enum  EventLevelEnum {
    COMMONLY(1,"轻微"),
    URGENT(2, "一般"),
    WEIGHT(3,"重大");
    private Integer type;
    private String name;

    EventLevelEnum(Integer type,String name){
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
     * Exact label match; e.g. "一般" returns 2, and a null or unknown label returns null.
     */
    public static Integer getTypeByName(String name) {
        Integer result = null;
        for(EventLevelEnum item:EventLevelEnum.values()) {
            if (item.getName().equals(name)) {
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Uses Integer.equals, so type 4 or null finds nothing and returns null.
     */
    public static String getNameByType(Integer type) {
        String result = null;
        for(EventLevelEnum item:EventLevelEnum.values()) {
            if (item.getType().equals(type)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }
}
