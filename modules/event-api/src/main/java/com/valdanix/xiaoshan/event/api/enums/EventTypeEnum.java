/*
 * Maps each event category to an integer code from 1 to 10 and a display name. Static lookups
 * between the two scan values() in declaration order and return null on no match.
 */
package com.valdanix.xiaoshan.event.api.enums;

public enum EventTypeEnum {
    RIVER(1,"河道"),
    PIPE(2,"管网"),
    PUMP(3,"泵闸站"),
    STREETLIGHT(4,"路灯"),
    FACILITY(5,"净水设施"),
    HYDROPOWER(6,"水电"),
    BRIDGE(7,"桥梁"),
    BUILDINGS(8,"古建筑"),
    OTHER(9,"其他"),
    /**
     * PARK shares its display name with OTHER, so getTypeByName on that name always returns 9 and
     * never 10.
     */
    PARK(10,"其他");

    private Integer type;
    private String name;

    private EventTypeEnum(Integer type, String name) {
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

    public static Integer getTypeByName(String name) {
        Integer result = null;
        EventTypeEnum[] enums = EventTypeEnum.values();
        for (EventTypeEnum item : enums) {
            if (item.getName().equals(name)) {
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Codes are unique, so getNameByType(10) still finds PARK and returns its name.
     */
    public static String getNameByType(Integer type) {
        String result = null;
        EventTypeEnum[] enums = EventTypeEnum.values();
        for (EventTypeEnum item : enums) {
            if (item.getType().equals(type)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }

}
