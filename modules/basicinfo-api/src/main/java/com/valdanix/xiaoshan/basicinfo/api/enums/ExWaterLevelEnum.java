/*
 * Distinguishes inner water level (type "1") from outer water level (type "2") and maps between
 * the type strings and their Chinese labels.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

/**
 * @Description 
 * 水位内外
 */
public enum ExWaterLevelEnum {

    ONE("1", "内水位"),
    TWO("2", "外水位")
    ;

    /**
     * Falls back to an empty string when the label is unknown or null. For example, "外水位" gives
     * "2" but "水位" gives "".
     */
    public static String getTypeByVal(String value) {
        String result = "";
        ExWaterLevelEnum[] exWaterLevelEnums = values();
        for (int i= 0; i < exWaterLevelEnums.length; i++) {
            ExWaterLevelEnum exWaterLevelEnum = exWaterLevelEnums[i];
            if (exWaterLevelEnum.getValue().equals(value)) {
                result = exWaterLevelEnum.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Falls back to null rather than an empty string, so the two directions report a miss
     * differently.
     */
    public static String getValueByType(String type) {
        String result = null;
        ExWaterLevelEnum[] exWaterLevelEnums = values();
        for (int i= 0; i < exWaterLevelEnums.length; i++) {
            ExWaterLevelEnum exWaterLevelEnum = exWaterLevelEnums[i];
            if (exWaterLevelEnum.getType().equals(type)) {
                result = exWaterLevelEnum.getValue();
                break;
            }
        }
        return result;
    }

    private String type;
    private String value;

    ExWaterLevelEnum(String type, String value){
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
