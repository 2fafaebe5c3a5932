/*
 * Menu functions keyed by String codes rather than numbers: stock-in approval, stock-in
 * confirmation and stock-out approval, each with a Chinese display name.
 */
package com.valdanix.xiaoshan.mwms.api.enums;

public enum MenuFuncEnum {

    INSTOCK("INSTOCK_SP", "入库审批"),
    CONFIRM("INSTOCK_CONFIRM", "入库确认"),
    OUTSTOCK("OUTSTOCK_SP", "出库审批");

    private String type;
    private String name;

    MenuFuncEnum(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
