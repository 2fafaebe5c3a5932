/*
 * Maps the nine event categories between integer type codes 1 to 9 and their display labels; the
 * static lookups walk values() in order and return null when no constant matches.
 */
package com.valdanix.xiaoshan.event.api.enums;

/**
 * @Description : 事件类型枚举
 */
public enum EventTypeEnum {

    /**
     * Codes run 1 to 9 without gaps in declaration order, so a code equals ordinal()+1, though the
     * lookups compare the stored code and do not rely on that.
     */
    RIVER(1, "河道"),

    PARK(2, "公园绿化"),

    PUMP(3, "泵闸站"),

    STREETLIGHT(4, "路灯"),

    FACILITY(5, "净水设施"),

    HYDROPOWER(6, "水电"),

    BRIDGE(7, "桥梁"),

    BUILDINGS(8, "古建筑"),

    OTHER(9, "其他");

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

    private Integer type;

    private String name;

    private EventTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public static Integer getTypeByName(String name) {
        Integer result = null;
        EventTypeEnum[] enums = values();
        for (int i = 0; i < enums.length; ++i) {
            EventTypeEnum item = enums[i];
            if (item.getName().equals(name)) {
                result = item.getType();
                break;
            }
        }
        return result;
    }

    public static String getNameByType(Integer type) {
        String result = null;
        EventTypeEnum[] enums = values();
        for (int i = 0; i < enums.length; ++i) {
            EventTypeEnum item = enums[i];
            // Integer.equals compares values, not identity, so any boxed code matches; for example
            // 3 returns 泵闸站.
            if (item.getType().equals(type)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }
}
