/*
 * Pairs each monitored measurement with a short lowercase code and a display label, and offers
 * label-to-code and code-to-label lookups. Each lookup scans all constants and returns null when
 * none matches.
 */
package com.valdanix.xiaoshan.hms.api.enums;

public enum MonitorCodeEnum {
    SW("sw", "水位"),
    RAIN("hljyl", "雨量"),
    FLUX("ssll", "瞬时流量"),
    SPEED("ls", "流速"),
    ;

    private String type;
    private String value;

    MonitorCodeEnum(String type, String value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Matching is exact. Only the stored label string itself returns a code, and a null or
     * unlisted label returns null.
     */
    public static String getStandardId(String value) {
        String result=null;
        MonitorCodeEnum[] hydrologyTypeEnums=MonitorCodeEnum.values();
        for(int i=0;i<hydrologyTypeEnums.length;i++){
            MonitorCodeEnum hydrologyTypeEnum=hydrologyTypeEnums[i];
            if(hydrologyTypeEnum.getValue().equals(value)){
                result=hydrologyTypeEnum.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Comparison is case-sensitive. For example, "ls" returns the fourth constant's label after
     * three misses, while "LS" or null returns null.
     */
    public static String getStandardValue(String id){
        String result=null;
        MonitorCodeEnum[] hydrologyTypeEnums=MonitorCodeEnum.values();
        for(int i=0;i<hydrologyTypeEnums.length;i++){
            MonitorCodeEnum hydrologyTypeEnum=hydrologyTypeEnums[i];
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
