/*
 * Maps each outbound stock type to a fixed integer code and a display name. It offers linear
 * lookups in both directions and a name list that leaves out scrapping and in-stock.
 */
package com.valdanix.xiaoshan.mwms.api.enums;

import java.util.ArrayList;
import java.util.List;

public enum OutStockTypeEnum {
    USE(1, "使用"),
    MAINTENANCE(2, "维保"),
    LOSE(3, "丢失"),
    SCRAP(4, "报废"),
    OTHER(5, "其他"),
    STOCK(6, "库存中");

    private Integer type;
    private String name;

    OutStockTypeEnum(Integer type, String name){
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Enum constants are single shared instances, so this changes the code seen by every caller
     * and by both lookups.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Scans the constants in declaration order and returns the first exact name match. It returns
     * null when nothing matches, including for a null name; SCRAP's name yields 4.
     */
    public static Integer getTypeByName(String name){
        Integer result = null;
        OutStockTypeEnum[] enums = OutStockTypeEnum.values();
        for (OutStockTypeEnum anEnum : enums) {
            if(anEnum.getName().equals(name)){
                result = anEnum.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Does the same scan by code. Type 6 returns STOCK's name, and an unknown or null type returns
     * null.
     */
    public static String getNameByType(Integer type){
        String result = null;
        OutStockTypeEnum[] enums = OutStockTypeEnum.values();
        for (OutStockTypeEnum anEnum : enums) {
            if(anEnum.getType().equals(type)){
                result = anEnum.getName();
                break;
            }
        }
        return result;
    }

    /**
     * Returns the names of USE, MAINTENANCE, LOSE and OTHER, in that order.
     */
    public static String[] getOutStockTypeNames(){
        List<String> names = new ArrayList<>();
        OutStockTypeEnum[] enums = OutStockTypeEnum.values();
        for (OutStockTypeEnum anEnum : enums) {
            if(anEnum.equals(SCRAP) || anEnum.equals(STOCK)){
                continue;
            }
            names.add(anEnum.getName());
        }
        return names.toArray(new String[names.size()]);
    }
}
