/*
 * Maps the three hydrology station kinds between a string code ("1" to "3") and a Chinese label.
 * Each direction has its own linear lookup over values(), and both return null when nothing
 * matches, null input included.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

public enum HydrologyMonitorTypeEnum {
    ONE("1","水位站"),
    TWO("2","流量站"),
    THREE("3","雨量站");

    private String type;

    private String value;

    HydrologyMonitorTypeEnum(String type,String value){
        this.type = type;
        this.value = value ;
    }


    /**
     * Label to code: scans the constants in declaration order and stops at the first exact,
     * case-sensitive label match, so "流量站" gives "2".
     */
    public static String getStandardId(String value) {
        String result = null;
        HydrologyMonitorTypeEnum[] hydrologyTypeEnums = HydrologyMonitorTypeEnum.values();
        for (int i = 0; i < hydrologyTypeEnums.length; i++) {
            HydrologyMonitorTypeEnum hydrologyTypeEnum = hydrologyTypeEnums[i];
            if (hydrologyTypeEnum.getValue().equals(value)) {
                result = hydrologyTypeEnum.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Code to label: "1" gives "水位站"; an unknown code, or a code with surrounding spaces, gives
     * null.
     */
    public static String getStandardValue(String id) {
        String result = null;
        HydrologyMonitorTypeEnum[] hydrologyTypeEnums = HydrologyMonitorTypeEnum.values();
        for (int i = 0; i < hydrologyTypeEnums.length; i++) {
            HydrologyMonitorTypeEnum hydrologyTypeEnum = hydrologyTypeEnums[i];
            if (hydrologyTypeEnum.getType().equals(id)) {
                result = hydrologyTypeEnum.getValue();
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
