/*
 * Maps each warning source to the integer code that configs store as fromType, plus a display
 * name. The test configures sources 1 and 2 and reports video readings with 4.
 */
package com.valdanix.xiaoshan.ewc.api.enums;

/**
 * 预警来源：1水文 2水质 3泵闸站 4视频
 */
public enum WarningFromTypeEnum {

    FROM_HMS_STATION(1, "水文"),

    FROM_WATERENV_STATION(2, "水质"),

    FROM_SPSMS_STATION(3, "泵闸站"),

    VIDEO(4, "视频");

    private Integer type;

    private String name;

    WarningFromTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
