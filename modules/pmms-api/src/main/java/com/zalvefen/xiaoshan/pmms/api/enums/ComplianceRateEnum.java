/*
 * Codes 1 to 5 with display names. They do not line up with PatrolTypeEnum, where park is 2 for
 * every park job and sewage hoist shaft is 7, not 5.
 */
package com.zalvefen.xiaoshan.pmms.api.enums;

/**
 * 达标率统计口径
 */
public enum ComplianceRateEnum {
    RIVER(1, "河道"),
    PARK_CLEAN(2, "公园保洁"),
    PARK_PATROL(3, "公园巡查"),
    POINT(4, "点位"),
    SEWAGE_HOIST_SHAFT(5, "污水提升井");

    private final Integer type;
    private final String name;

    ComplianceRateEnum(Integer type, String name) {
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
