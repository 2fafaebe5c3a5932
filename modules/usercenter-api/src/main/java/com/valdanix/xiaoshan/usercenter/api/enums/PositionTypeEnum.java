/*
 * Maps the string position codes stored in OrgStaff.position to their titles.
 */
package com.valdanix.xiaoshan.usercenter.api.enums;

/**
 * 职位
 */
public enum PositionTypeEnum {
    CHIEF("1", "科长"),
    STAFF("2", "科员");

    private final String type;
    private final String name;

    PositionTypeEnum(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Linear scan over the two constants; a null or unknown code returns null, and the code must
     * be the string "1", not a number.
     */
    public static String getNameByType(String type) {
        for (PositionTypeEnum e : values()) {
            if (e.type.equals(type)) {
                return e.name;
            }
        }
        return null;
    }
}
