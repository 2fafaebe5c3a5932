/*
 * Response record for one factor reading reported by a device, with Lombok @Data generating
 * accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * 质量数据
 */
@Data
public class QualityDataDTO {

    /**
     * Boxed Long, so it stays null until assigned.
     */
    private Long id;

    /*** 设备编码*/
    private String deviceCode;

    /*** 设备因子编码*/
    private String deviceFactorCode;

    /*** 检测值*/
    private String factorValue;

    /*** 状态*/
    private Integer level;

    /*** 总表编码*/
    private String globalCode;

    /*** 推送时间 */
    private LocalDateTime pushTime;

    /*** 原始数据采集时间*/
    private LocalDateTime collectTime;

}
