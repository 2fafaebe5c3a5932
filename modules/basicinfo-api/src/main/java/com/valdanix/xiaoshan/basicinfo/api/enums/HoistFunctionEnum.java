/*
 * Labels the function of a lifting facility with string types ("1" drainage, "2" water diversion,
 * "3" other) and converts between type and Chinese label by scanning values().
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

public enum HoistFunctionEnum {

    ONE("1", "排涝"),
    TWO("2", "引配水"),
    THREE("3", "其他")
    ;

    /**
     * Types "1" and "2" carry the same labels as in FunctionEnum, but "3" here means "其他", so a
     * type taken from one enum must not be decoded with the other. A miss gives "".
     */
    public static String getTypeByVal(String value) {
        String result = "";
        HoistFunctionEnum[] hoistFunctionEnums = values();
        for (int i= 0; i < hoistFunctionEnums.length; i++) {
            HoistFunctionEnum hoistFunctionEnum = hoistFunctionEnums[i];
            if (hoistFunctionEnum.getValue().equals(value)) {
                result = hoistFunctionEnum.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Returns null, not "", for an unmatched or null type. For example, "3" gives "其他".
     */
    public static String getValueByType(String type) {
        String result = null;
        HoistFunctionEnum[] hoistFunctionEnums = values();
        for (int i= 0; i < hoistFunctionEnums.length; i++) {
            HoistFunctionEnum hoistFunctionEnum = hoistFunctionEnums[i];
            if (hoistFunctionEnum.getType().equals(type)) {
                result = hoistFunctionEnum.getValue();
                break;
            }
        }
        return result;
    }

    private String type;
    private String value;

    HoistFunctionEnum(String type, String value){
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
