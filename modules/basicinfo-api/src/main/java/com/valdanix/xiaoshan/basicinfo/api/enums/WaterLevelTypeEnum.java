/*
 * Tells apart two kinds of water level source: code "1" for "水位" and "2" for "泵闸站". Lookups run in
 * both directions over values().
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

public enum WaterLevelTypeEnum {
    ONE("1","水位"),
    TWO("2","泵闸站");

    private String type;

    private String value;

    WaterLevelTypeEnum(String type,String value){
        this.type = type;
        this.value = value ;
    }

    /**
     * Gives an empty string when no label matches, while getValueByType returns null on a miss;
     * "泵闸站" gives "2".
     */
    public static String getTypeByVal(String value) {
        String result = "";
        WaterLevelTypeEnum[] waterLevelTypeEnums = WaterLevelTypeEnum.values();
        for (int i = 0; i < waterLevelTypeEnums.length; i++) {
            WaterLevelTypeEnum waterLevelTypeEnum = waterLevelTypeEnums[i];
            if (waterLevelTypeEnum.getValue().equals(value)) {
                result = waterLevelTypeEnum.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Codes are strings, so the argument must be "1" or "2"; anything else, null included, gives
     * null.
     */
    public static String getValueByType(String type){
        String result = null;
        WaterLevelTypeEnum[] waterLevelTypeEnums = WaterLevelTypeEnum.values();
        for (int i = 0; i < waterLevelTypeEnums.length; i++) {
            WaterLevelTypeEnum waterLevelTypeEnum = waterLevelTypeEnums[i];
            if (waterLevelTypeEnum.getType().equals(type)) {
                result = waterLevelTypeEnum.getValue();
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
