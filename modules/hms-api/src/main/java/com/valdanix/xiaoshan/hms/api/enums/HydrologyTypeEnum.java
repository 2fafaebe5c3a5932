/*
 * Pairs each hydrology category with a numeric-string type id and a display label, and offers two
 * linear lookups between them, label to id and id to label. Both return null when no constant
 * matches.
 */
package com.valdanix.xiaoshan.hms.api.enums;

public enum HydrologyTypeEnum {
    ONE("1", "水位"),
    TWO("2", "流量"),
    THREE("3", "雨量");

    private String type;
    private String value;

    HydrologyTypeEnum(String type, String value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Scans the constants in declaration order and returns the type of the first whose label
     * equals the argument. A null argument matches nothing, because equals is called on the stored
     * label, so null comes back.
     */
    public static String getStandardId(String value) {
        String result=null;
        HydrologyTypeEnum[] hydrologyTypeEnums=HydrologyTypeEnum.values();
        for(int i=0;i<hydrologyTypeEnums.length;i++){
            HydrologyTypeEnum hydrologyTypeEnum=hydrologyTypeEnums[i];
            if(hydrologyTypeEnum.getValue().equals(value)){
                result=hydrologyTypeEnum.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Given id "3", the loop checks "1", then "2", then "3" and returns the third label. An
     * unknown id yields null.
     */
    public static String getStandardValue(String id){
        String result=null;
        HydrologyTypeEnum[] hydrologyTypeEnums=HydrologyTypeEnum.values();
        for(int i=0;i<hydrologyTypeEnums.length;i++){
            HydrologyTypeEnum hydrologyTypeEnum=hydrologyTypeEnums[i];
            if(hydrologyTypeEnum.getType().equals(id)){
                result=hydrologyTypeEnum.getValue();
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
