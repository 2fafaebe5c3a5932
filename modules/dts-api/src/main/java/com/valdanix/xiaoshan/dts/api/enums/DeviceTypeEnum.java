package com.valdanix.xiaoshan.dts.api.enums;

/**
 * Device types of pushed data; the type also prefixes the device id sent to the platform.
 */
public enum DeviceTypeEnum {

    FLOW_STATION("flow", "流量站"),
    RAIN_STATION("rain", "雨量站"),
    WATER_LEVEL_STATION("waterLevel", "水位站"),
    WATER_QUALITY_STATION("waterQuality", "水质站"),
    PUMP_GATE_STATION("pumpGate", "泵闸站"),
    GATE_STATION("gate", "闸站");

    /**
     * type is the wire value compared with ReceiveData.deviceType and prefixed to platform device
     * ids, so renaming it changes both.
     */
    private String type;
    private String desc;

    DeviceTypeEnum(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
