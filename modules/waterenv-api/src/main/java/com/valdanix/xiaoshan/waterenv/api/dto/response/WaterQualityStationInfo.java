/*
 * Plain data holder for one water quality sensor reading: a factor value with its level, change
 * and station code. Its push, creation and collection times are kept as strings.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import lombok.Data;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString.
 */
@Data
public class WaterQualityStationInfo {
    /**
     * 主键
     */
    private String id;
    /**
     * 水质传感器管理ID
     */
    private String deviceCode;
    /**
     * 水质传感器因子管理ID
     */
    private String deviceFactorCode;
    /**
     * 参数值
     */
    private Double factorValue;
    /**
     * 水质级别
     */
    private String level;
    /**
     * 水质变化程度
     */
    private String change;

    /**
     * 水站组织编码
     */
    private String globalCode;

    /**
     * 推送时间
     */
    private String pushTime;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 采集时间
     */
    private String collectTime;
}
