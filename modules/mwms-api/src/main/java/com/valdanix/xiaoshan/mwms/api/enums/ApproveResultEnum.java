/*
 * Approval outcomes, each an Integer code paired with a Chinese display name. getDescByType maps a
 * stored code back to that name.
 */
package com.valdanix.xiaoshan.mwms.api.enums;

public enum ApproveResultEnum {

    PASS(1, "通过"),
    BACK(2, "退回");

    private Integer type;
    private String name;

    ApproveResultEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Checks every constant with equals on its code. A null or unknown code, such as 3, falls
     * through and returns null without throwing.
     */
    public static String getDescByType(Integer type) {
        for (ApproveResultEnum item : ApproveResultEnum.values()) {
            if (item.getType().equals(type)) {
                return item.getName();
            }
        }
        return null;
    }
}
