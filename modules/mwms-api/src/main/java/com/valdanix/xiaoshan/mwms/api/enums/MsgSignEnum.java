/*
 * Message signs as Integer codes 1 to 3 for stock-in, stock-out and scrap, each paired with a
 * Chinese display name.
 */
package com.valdanix.xiaoshan.mwms.api.enums;

public enum MsgSignEnum {

    IN_STOCK(1, "入库"),
    OUT_STOCK(2, "出库"),
    SCRAP(3, "报废");

    private Integer type;
    private String name;

    MsgSignEnum(Integer type, String name) {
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
