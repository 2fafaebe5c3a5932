/*
 * Maps the river grade codes 1, 2 and 3 to their display labels for district, town and village
 * level.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

/**
 * @classDesc: 功能描述: (河道等级)
 */
public enum RiverGradeEnum {

    QU(1,"区级"),
    ZHEN(2,"镇级"),
    CUN(3,"村级")
    ;

    private Integer type;

    private String value;

    RiverGradeEnum(Integer type,String value){
        this.type = type;
        this.value = value;
    }

    /**
     * Scans the constants in order and returns the label of the first one whose code equals type;
     * an unknown or null code, e.g. 4, yields null.
     */
    public static String getValueByType(Integer type) {
        String result = null;
        RiverGradeEnum[] gradeEnums = values();
        for (int i = 0; i < gradeEnums.length; i++) {
            RiverGradeEnum gradeEnum = gradeEnums[i];
            if (gradeEnum.getType().equals(type)) {
                result = gradeEnum.getValue();
                break;
            }
        }
        return result;
    }

    public Integer getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
