/*
 * Maps river monitoring sub-type codes 2 to 5 to display names; these codes differ from the pipe
 * sub-type codes for the same items.
 */
package com.valdanix.xiaoshan.ewc.api.enums;

public enum RiverSmallTypeEnum {

    WATER_QUALITY(2, "水质"),
    WATER_LEVEL(3, "水位"),
    RAINFALL(4, "雨量"),
    FLOW(5, "流量"),

    ;

    private Integer type;
    private String river;

    /**
     * Linear lookup of a name by code: 3 gives "水位", while pipe code 3 means water quality; code 1
     * has no constant here, so 1, like null, returns null.
     */
    public static String getNameByType(Integer id) {
        String result = null;
        RiverSmallTypeEnum[] entityTypeEnums = RiverSmallTypeEnum.values();
        for (int i = 0; i < entityTypeEnums.length; i++) {
            RiverSmallTypeEnum entityTypeEnum = entityTypeEnums[i];
            if (entityTypeEnum.getType().equals(id)) {
                result = entityTypeEnum.getRiver();
                break;
            }
        }
        return result;
    }

    RiverSmallTypeEnum(Integer type, String river) {
        this.type = type;
        this.river = river;
    }

    public Integer getType() {
        return type;
    }

    public String getRiver() {
        return river;
    }

}
