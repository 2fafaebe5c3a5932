/*
 * Holds one factor reading for a device: which factor, its value as text, and when it was
 * acquired. It is Serializable, so it can travel inside a serialized SendPumpGateData list.
 */
package com.valdanix.xiaoshan.dts.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class SendPumpGateDataDetail implements Serializable {

    @ApiModelProperty(value = "设备Id 设备类型+设备编码")
    private String deviceId;

    @ApiModelProperty(value = "设备类型 设备类型+设备编码")
    private String deviceType;

    @ApiModelProperty(value = "因子编码")
    private String deviceFactorCode;

    @ApiModelProperty(value = "因子数值")
    private String deviceFactorValue;

    /**
     * A boxed Long, so it stays null until set.
     */
    @ApiModelProperty(value = "因子采集时间")
    private Long acquisitionDatetime;
}
