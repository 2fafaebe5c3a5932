/*
 * Confirmation outcomes, each an Integer code with a Chinese name: 1 confirms stock-in and 2 sends
 * it back. getDescByType maps a code to its name.
 */
package com.valdanix.xiaoshan.mwms.api.enums;

public enum ConfirmResultEnum {

    CONFIRM(1, "确认入库"),
    BACK(2, "退回");

    private Integer type;
    private String name;

    ConfirmResultEnum(Integer type, String name) {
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
     * Linear scan over all constants. For example, 2 gives the back name, while null or any code
     * other than 1 or 2 returns null.
     */
    public static String getDescByType(Integer type) {
        for (ConfirmResultEnum item : ConfirmResultEnum.values()) {
            if (item.getType().equals(type)) {
                return item.getName();
            }
        }
        return null;
    }
}
