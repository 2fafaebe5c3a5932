/*
 * Object type codes 1 to 8. PatrolBusinessType's maintainPatrolType values use these codes; for
 * example, park cleaning carries 2 and sewage hoist shaft patrol carries 7. No lookup by code is
 * provided.
 */
package com.zalvefen.xiaoshan.pmms.api.enums;

/**
 * 巡查对象类型，与基础信息的养护巡查类型同值
 */
public enum PatrolTypeEnum {
    RIVER(1, "河道"),
    PARK(2, "公园绿化"),
    PUMP_GATE(3, "泵闸站"),
    WATER_FACILITIES(4, "河道设施"),
    BARGE(5, "桥梁"),
    BUILDING(6, "古建筑"),
    SEWAGE_HOISTING_SHAFT(7, "污水提升井"),
    PIPE_NETWORK(8, "污水管网");

    private final Integer type;
    private final String name;

    PatrolTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
