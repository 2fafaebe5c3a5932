package com.valdanix.xiaoshan.ewc.api.enums;

/**
 * 业务类型
 */
public enum BusinessTypeEnum {

    /**
     * 河道管理
     */
    RIVER,

    /**
     * 监测站
     */
    MONITOR_STATION,

    /**
     * 水质监测站
     */
    WATER_QUALITY,

    /**
     *  水闸泵站
     */
    SLUICE_PUMP_STATION,

    /**
     * 山塘水库
     */
    SHANTANG_RESERVOIR,

    /**
     * 微水源
     */
    MICRO_WATRE,

    /**
     * 公共厕所
     */
    PUBLIC_TOILETS,

    /**
     * 管理房
     */
    MANAGE_HOUSE,

    /**
     * 景观小品
     */
    SCULPTURE_SKETCH,
    /**
     * 道路名称
     */
    ROAD,
    /**
     * 视频监控
     */
    VIDEO,
    /**
     * 环卫道路
     */
    ENV_SAN_ROAD,
    /**
     * 执法道路
     */
    LAW_ENF_ROAD,


}
