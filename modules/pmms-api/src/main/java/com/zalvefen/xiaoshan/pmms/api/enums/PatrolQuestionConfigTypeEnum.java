/*
 * Codes 1 to 3 equal PatrolTypeEnum's river, park and pump gate codes. There is no lookup by code.
 */
package com.zalvefen.xiaoshan.pmms.api.enums;

/**
 * 巡查记录单配置类型
 */
public enum PatrolQuestionConfigTypeEnum {
    RIVER_PATROL(1, "河道巡查"),
    PARK_PATROL(2, "公园巡查"),
    STATION_PATROL(3, "泵闸站巡查");

    private final Integer type;
    private final String name;

    PatrolQuestionConfigTypeEnum(Integer type, String name) {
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
