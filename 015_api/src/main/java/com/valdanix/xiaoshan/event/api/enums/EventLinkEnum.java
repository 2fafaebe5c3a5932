/*
 * Maps each step of an event's workflow to a numeric type code and a display label, with linear
 * lookups over values() in both directions. Codes 1 to 12 and the labels are each unique, so each
 * lookup has at most one match.
 */
package com.valdanix.xiaoshan.event.api.enums;

public enum EventLinkEnum {
    CREATED(1,"上报事件"),
    TO_BE_DISTRIBUTED(2,"镇街派发"),
    MAINTAIN_HANDLE(3,"养护单位处置"),
    /**
     * Declared before the type 4 constant, so values() order, and with it the scan order, does not
     * follow the type numbers.
     */
    REPORTER_CONFIRM(5,"镇街确认"),
    RIVER_HANDLE(4,"萧山区水设施河道中心处置"),
    RIVER_CONFIRM(6,"萧山区水设施河道中心确认"),
    CLOSE(7, "结案"),
    REVOKE(8,"上报人撤销"),
    SUPERVISION(9,"监理单位确认"),
    SUPERVISION_MES_CONFIRM(10,"监理单位信息确认"),
    MAINTAIN_MES_CONFIRM(11,"养护单位信息确认"),
    SECTION_CHIEF_CONFIRM(12,"科长确认");

    private Integer type;
    private String name;

    EventLinkEnum(Integer type,String name){
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Setters change the shared constant, so later lookups by any caller see the new value.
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

    /**
     * Returns null when no label matches, including for a null argument, since equals(null) is
     * false; e.g. "结案" yields 7.
     */
    public static Integer getTypeByName(String name) {
        Integer result = null;
        for(EventLinkEnum item:EventLinkEnum.values()) {
            if (item.getName().equals(name)) {
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Integer.equals compares values, so a boxed argument matches by number; an unknown or null
     * type yields null.
     */
    public static String getNameByType(Integer type) {
        String result = null;
        for(EventLinkEnum item:EventLinkEnum.values()) {
            if (item.getType().equals(type)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }
}
