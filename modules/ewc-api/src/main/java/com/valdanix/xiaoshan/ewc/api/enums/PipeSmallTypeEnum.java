/*
 * Maps pipe-network monitoring sub-type codes 1 to 4 to their display names.
 */
package com.valdanix.xiaoshan.ewc.api.enums;

public enum PipeSmallTypeEnum {


    WATER_LEVEL(1, "液位"),
    FLOW(2, "流量"),
    WATER_QUALITY(3, "水质"),
    RAIN(4, "雨量");


    private Integer type;
    private String name;


    PipeSmallTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Scans values() in declaration order and returns the name of the first constant whose code
     * equals type, so 2 gives "流量"; an unknown or null type matches nothing and returns null.
     */
    public static String getNameByType(Integer type) {
        String result = null;
        PipeSmallTypeEnum[] pipeSmallTypeEnums = PipeSmallTypeEnum.values();
        for (int i = 0; i < pipeSmallTypeEnums.length; i++) {
            PipeSmallTypeEnum item = pipeSmallTypeEnums[i];
            if (item.getType().equals(type)) {
                result = item.getName();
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
