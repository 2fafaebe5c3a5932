/*
 * Maps hydrology monitor types between a numeric code string and a Chinese label, with a lookup in
 * each direction.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

public enum HydrologyMonitorTypeEnum {

    /**
     * 水位
     */
    ONE("1", "水位"),

    /**
     * 流量
     */
    TWO("2", "流量"),

    /**
     * 雨量
     */
    THREE("3", "雨量");

    /**
     * Holds the code string, such as 1 for water level.
     */
    private String type;
    private String value;

    HydrologyMonitorTypeEnum(String type, String value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Scans every constant for one whose label equals value and returns its code, so 雨量 gives 3.
     * An unknown or null label yields null.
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
     * Does the reverse of getStandardId by matching id against each code, so 2 gives 流量. Returns
     * null when nothing matches, including for a null id.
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
