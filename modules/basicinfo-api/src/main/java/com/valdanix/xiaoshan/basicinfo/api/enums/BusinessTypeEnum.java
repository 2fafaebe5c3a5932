package com.valdanix.xiaoshan.basicinfo.api.enums;

/**
 * Reordering constants shifts their ordinal() values; renaming changes name() and valueOf()
 * lookups.
 */
public enum BusinessTypeEnum {
    RIVER,  // 河道
    MONITOR_STATION, // 监测站
    WATER_QUALITY, // 水质
    SLUICE_PUMP_STATION, // 水闸泵站
    SHANTANG_RESERVOIR, // 山塘
    MICRO_WATRE, // 微水
    PUBLIC_TOILETS, // 公厕
    MANAGE_HOUSE, // 管理用房
    SCULPTURE_SKETCH, // 雕塑小品

    ROAD, // 道路
    VIDEO, // 视频

    ENV_SAN_ROAD, // 环卫道路
    LAW_ENF_ROAD; // 城管道路


}
