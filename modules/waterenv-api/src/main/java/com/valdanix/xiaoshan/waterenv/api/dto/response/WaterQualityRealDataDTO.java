/*
 * Holds one real-time water quality reading from a device, with its factor codes, value and
 * collection time kept as a string.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import lombok.Data;

@Data
public class WaterQualityRealDataDTO {

    private String id;

    /**
     * 设备编码
     */
    private String deviceCode;

    /**
     * 设备中指的code
     */
    private String deviceFactorCode;

    /**
     * 因子值
     */
    private Double factorValue;

    /**
     * 全局因子code
     */
    private String globalCode;

    /**
     * 采集时间
     */
    private String collectTime;
}
