/*
 * Labels a facility's function with string types (drainage "1", water diversion "2", both together
 * "3") and converts between type and Chinese label by scanning values().
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

public enum FunctionEnum {

    ONE("1", "排涝"),
    TWO("2", "引配水"),
    THREE("3", "排涝、引配水")
    ;

    /**
     * Matches the whole label, so "排涝、引配水" gives "3" and is not split into its parts. An unknown
     * or null label gives "".
     */
    public static String getTypeByVal(String value) {
        String result = "";
        FunctionEnum[] functionEnums = values();
        for (int i= 0; i < functionEnums.length; i++) {
            FunctionEnum functionEnum = functionEnums[i];
            if (functionEnum.getValue().equals(value)) {
                result = functionEnum.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Returns null on a miss, for example for "4" or a null type, rather than the "" that
     * getTypeByVal uses.
     */
    public static String getValueByType(String type) {
        String result = null;
        FunctionEnum[] functionEnums = values();
        for (int i= 0; i < functionEnums.length; i++) {
            FunctionEnum functionEnum = functionEnums[i];
            if (functionEnum.getType().equals(type)) {
                result = functionEnum.getValue();
                break;
            }
        }
        return result;
    }

    private String type;
    private String value;

    FunctionEnum(String type, String value){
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
