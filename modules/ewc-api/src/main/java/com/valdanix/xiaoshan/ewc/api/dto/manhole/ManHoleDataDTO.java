/*
 * Holds one manhole-cover reading: device, gateway and service identifiers, event time, water
 * level kept as text, SIM identifiers and the raw payload; Lombok @Data generates the accessors,
 * equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.ewc.api.dto.manhole;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * @Description: 井盖信息表
 */
@Data
public class ManHoleDataDTO {

    /**
     * 主键id
     */
    private Long id;

    /**
     * 井盖编号
     */
    private String deviceId;

    /**
     *  所属网关编号
     */
    private String gatewayId;

    /**
     * 服务编号
     */
    private String serviceId;

    /**
     * 事件发生时间
     */
    private LocalDateTime eventTime;

    /**
     * A plain String with no format check, so any value is accepted.
     */
    private String waterId;

    /**
     * 水位
     */
    private String waterLevel;

    private String sensorId;

    /**
     * imei
     */
    private String imei;

    /**
     * imsi
     */
    private String imsi;

    /**
     * 原始数据
     */
    private String rawData;
}
