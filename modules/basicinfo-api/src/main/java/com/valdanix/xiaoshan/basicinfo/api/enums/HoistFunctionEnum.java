package com.valdanix.xiaoshan.basicinfo.api.enums;

public enum HoistFunctionEnum {

    ONE("1", "排涝"),
    TWO("2", "引配水"),
    THREE("3", "其他")
    ;

    /**
     * An unmatched value returns an empty string, not null.
     */
    public static String getTypeByVal(String value) {
        String result = "";
        HoistFunctionEnum[] directionEnums = values();
        for (int i= 0; i < directionEnums.length; i++) {
            HoistFunctionEnum directionEnum = directionEnums[i];
            if (directionEnum.getValue().equals(value)) {
                result = directionEnum.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Returns null for an unknown or null type; type "3" means 其他 here, unlike FunctionEnum where
     * it is the combined function.
     */
    public static String getValueByType(String type) {
        String result = null;
        HoistFunctionEnum[] directionEnums = values();
        for (int i= 0; i < directionEnums.length; i++) {
            HoistFunctionEnum directionEnum = directionEnums[i];
            if (directionEnum.getType().equals(type)) {
                result = directionEnum.getValue();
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
