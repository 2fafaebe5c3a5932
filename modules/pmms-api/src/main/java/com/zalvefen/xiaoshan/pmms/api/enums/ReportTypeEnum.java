/*
 * Report type codes, 1 for river and 2 for park, matching PatrolTypeEnum's river and park codes.
 * There is no lookup by code.
 */
package com.zalvefen.xiaoshan.pmms.api.enums;

/**
 * 养护报送类型
 */
public enum ReportTypeEnum {
    RIVER_REPORT(1, "河道报送"),
    PARK_REPORT(2, "公园报送");

    private final Integer type;
    private final String name;

    ReportTypeEnum(Integer type, String name) {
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
