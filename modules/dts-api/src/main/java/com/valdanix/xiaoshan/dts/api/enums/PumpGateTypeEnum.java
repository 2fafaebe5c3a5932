/*
 * Each constant pairs an Integer type code with a Chinese label; callers read the code through
 * getType and the label through getDesc.
 */
package com.valdanix.xiaoshan.dts.api.enums;

/**
 * Station type of PumpGateData: 1 pump station, 2 pump-gate station.
 */
public enum PumpGateTypeEnum {

    PUMP_STATION(1, "泵站"),
    PUMP_GATE_STATION(2, "泵闸站");

    private Integer type;
    private String desc;

    PumpGateTypeEnum(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
