/*
 * Codes pump stations as 1 and gate stations as 2, with converters in both directions.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

public enum StationTypeEnum {
    PUMP_GATE(1,"泵站"),
    GATE(2,"闸站");

    private Integer type;
    private String name;

    StationTypeEnum(Integer type,String name){
        this.type = type;
        this.name = name;
    }

    /**
     * Returns 0 rather than null when the name is unknown or null. No constant uses 0, so callers
     * can test for it; "闸站" gives 2.
     */
    public static Integer getTypeByVal(String value) {
        Integer result = 0;
        StationTypeEnum[] entityEnums = StationTypeEnum.values();
        for (int i = 0; i < entityEnums.length; i++) {
            StationTypeEnum entityTypeEnum = entityEnums[i];
            if (entityTypeEnum.getName().equals(value)) {
                result = entityTypeEnum.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Unlike getTypeByVal, this returns null on a miss; 1 gives "泵站".
     */
    public static String getValueByType(Integer id) {
        String result = null ;
        StationTypeEnum[] entityTypeEnums = StationTypeEnum.values();
        for (int i = 0; i < entityTypeEnums.length; i++) {
            StationTypeEnum entityTypeEnum = entityTypeEnums[i];
            if (entityTypeEnum.getType().equals(id)){
                result = entityTypeEnum.getName();
                break;
            }
        }
        return result;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
