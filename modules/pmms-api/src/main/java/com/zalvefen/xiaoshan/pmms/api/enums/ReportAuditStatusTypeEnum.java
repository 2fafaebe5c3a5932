/*
 * Audit status codes 0 to 2 with display names. getNameByType turns a stored code into its name.
 */
package com.zalvefen.xiaoshan.pmms.api.enums;

/**
 * 报送审核状态
 */
public enum ReportAuditStatusTypeEnum {
    STATUS_WAIT(0, "待审核"),
    STATUS_PASS(1, "审核通过"),
    STATUS_REJECT(2, "审核驳回");

    private final Integer type;
    private final String name;

    ReportAuditStatusTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public static String getNameByType(Integer type) {
        // Unknown or null codes yield null, not an empty string as the permission lookups do. For
        // example, 1 gives the pass name and 3 gives null.
        for (ReportAuditStatusTypeEnum e : values()) {
            if (e.type.equals(type)) {
                return e.name;
            }
        }
        return null;
    }
}
