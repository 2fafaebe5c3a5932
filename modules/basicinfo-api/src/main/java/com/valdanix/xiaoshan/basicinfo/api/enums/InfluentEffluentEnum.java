/*
 * Pairs the string codes "1" to "3" with labels for water in, water out and other, and converts
 * between them by linear scan.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

public enum InfluentEffluentEnum {
    ONE("1","进水"),
    TWO("2","出水"),
    THREE("3","其他");

    private String type;

    private String value;

    InfluentEffluentEnum(String type,String value){
        this.type = type;
        this.value = value ;
    }

    /**
     * Falls back to an empty string, not null, when no label matches, so a null check will not
     * detect a miss; "出水" gives "2".
     */
    public static String getTypeByVal(String value) {
        String result = "";
        InfluentEffluentEnum[] directionEnums = InfluentEffluentEnum.values();
        for (int i = 0; i < directionEnums.length; i++) {
            InfluentEffluentEnum directionEnum = directionEnums[i];
            if (directionEnum.getValue().equals(value)) {
                result = directionEnum.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Unlike getTypeByVal, this returns null on a miss; "3" gives "其他".
     */
    public static String getValueByType(String type){
        String result = null;
        InfluentEffluentEnum[] directionEnums = InfluentEffluentEnum.values();
        for (int i = 0; i < directionEnums.length; i++) {
            InfluentEffluentEnum directionEnum = directionEnums[i];
            if (directionEnum.getType().equals(type)) {
                result = directionEnum.getValue();
                break;
            }
        }
        return result;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
