/*
 * Encodes road direction as the string type "1" for one-way or "2" for two-way. It converts
 * between type and Chinese label by linear search.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

public enum DirectionEnum {

    ONE("1", "单向"),
    TWO("2", "双向")
    ;

    /**
     * An unknown or null label yields an empty string, while getValueByType yields null on a miss,
     * so callers must handle both forms. For example, "双向" gives "2".
     */
    public static String getTypeByVal(String value) {
        String result = "";
        DirectionEnum[] directionEnums = values();
        for (int i= 0; i < directionEnums.length; i++) {
            DirectionEnum directionEnum = directionEnums[i];
            if (directionEnum.getValue().equals(value)) {
                result = directionEnum.getType();
                break;
            }
        }
        return result;
    }

    /**
     * The type is matched as a String by equals, so "1" finds "单向" but the number-like " 1" or
     * "01" does not.
     */
    public static String getValueByType(String type) {
        String result = null;
        DirectionEnum[] directionEnums = values();
        for (int i= 0; i < directionEnums.length; i++) {
            DirectionEnum directionEnum = directionEnums[i];
            if (directionEnum.getType().equals(type)) {
                result = directionEnum.getValue();
                break;
            }
        }
        return result;
    }

    private String type;
    private String value;

    DirectionEnum(String type, String value){
        this.type = type;
        this.value=value;
    }

    public String getType() {
        return type;
    }
    public String getValue() {
        return value;
    }
}
