/*
 * Numbers the kinds of maintenance patrol target from 1 to 8, each with a Chinese label, and
 * converts between number and label in both directions by scanning the constants.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

public enum MaintenancePatrolTypeEnum {
    // 1-河道,2-公园绿化,3-泵闸站,4-河道设施, 5-桥梁, 6-古建筑, 7-污水提升井, 8-污水管网
    RIVER(1, "河道"),
    PARK(2, "公园绿化"),
    PUMP_GATE(3, "泵闸站"),
    WATER_FACILITIES(4, "河道设施"),
    BARGE(5, "桥梁"),
    BUILDING(6, "古建筑"),
    SEWAGE_HOISTING_SHAFT(7, "污水提升井"),
    PIPE_NETWORK(8, "污水管网"),
    ;

    MaintenancePatrolTypeEnum(Integer type, String name) {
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

    private Integer type;
    private String name;


    /**
     * Compares labels exactly and returns the first match; for example, 泵闸站 gives 3, and an
     * unknown or null label gives null.
     */
    public static Integer getTypeByName(String name) {
        Integer type = null;
        for (MaintenancePatrolTypeEnum e : MaintenancePatrolTypeEnum.values()) {
            if (e.getName().equals(name)) {
                type = e.getType();
                break;
            }
        }
        return type;
    }

    /**
     * Integer.equals compares by value, so any boxed 4 matches WATER_FACILITIES and returns 河道设施;
     * a null or out-of-range type returns null.
     */
    public static String getNameByType(Integer type) {
        String name = null;
        for (MaintenancePatrolTypeEnum e : MaintenancePatrolTypeEnum.values()) {
            if (e.getType().equals(type)) {
                name = e.getName();
                break;
            }
        }
        return name;
    }
}
