/*
 * Report time granularities with display names. Codes are 1 for hour, 2 for day and 3 for month,
 * so they start at 1 and differ from ordinal().
 */
package com.valdanix.xiaoshan.spsms.api.enums;

public enum ReportTimeSection {

    HOUR(1, "小时"),
    DAY(2, "日"),
    MONTH(3, "月");

    private int type;
    private String name;

    ReportTimeSection(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
