/*
 * Lists the kinds of object a maintenance record can relate to, coded 1 to 6 with display names;
 * codes 5 and 6 are the sewage pipe network and the sewage lift well.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

/**
 * 维护对象类型 1河道2泵闸站3公园4闸站
 */
public enum MaintenanceRelateTypeEnum {
    RIVER(1, "河道"),
    PUMP_STATION(2, "泵闸站"),
    PARK(3, "公园"),
    GATE_STATION(4, "闸站"),
    PIPE_NETWORK(5, "污水管网"),
    SEWAGE_HOISTING_SHAFT(6, "污水提升井"),
    ;

    private final Integer type;
    private final String name;

    MaintenanceRelateTypeEnum(Integer type, String name) {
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
