/*
 * Numbers six patrol target kinds 1 to 6 with Chinese names and converts in either direction by
 * scanning values(). It also exposes setters, so each pair can be changed at runtime, and the
 * change is seen across the whole JVM.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

public enum MaintenancePatrolTypeEnum {
    RIVER(1,"河道"),
    PARK(2,"公园绿化"),
    PUMP_GATE(3,"泵闸站"),
    WATER_FACILITIES(4,"河道设施"),
    BARGE(5,"桥梁"),
    BUILDING(6,"古建筑");

    private Integer type;
    private String name;

    MaintenancePatrolTypeEnum(Integer type,String name){
        this.type =type;
        this.name =name;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Changes the code on the shared constant, which shifts what getTypeByName and getNameByType
     * return for every caller afterwards.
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
     * Returns the code of the first constant whose name equals the argument exactly, so "桥梁" gives
     * 5. A null or unknown name gives null.
     */
    public static Integer getTypeByName(String name) {
        Integer result = null;
        MaintenancePatrolTypeEnum[] enums = MaintenancePatrolTypeEnum.values();
        for (int i = 0; i < enums.length; i++) {
            MaintenancePatrolTypeEnum patrolTypeEnum = enums[i];
            if (patrolTypeEnum.getName().equals(name)) {
                result = patrolTypeEnum.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Compares with Integer.equals, so any boxed value from 1 to 6 matches; null or an
     * out-of-range code gives null.
     */
    public static String getNameByType(Integer type) {
        String result = null;
        MaintenancePatrolTypeEnum[] enums = MaintenancePatrolTypeEnum.values();
        for (int i = 0; i < enums.length; i++) {
            MaintenancePatrolTypeEnum patrolTypeEnum = enums[i];
            if (patrolTypeEnum.getType().equals(type)) {
                result = patrolTypeEnum.getName();
                break;
            }
        }
        return result;
    }
}
