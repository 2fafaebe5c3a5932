/*
 * One day's figures for a device and factor: the average and the sum as strings, the Integer count
 * of readings behind them, and the day as a string.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 一条日加和数据
 */
@Data
public class WaterLevelDataDetailDTO {

    @ApiModelProperty("设备编码")
    private String deviceCode;

    @ApiModelProperty("监测因子编码")
    private String dataCode;

    @ApiModelProperty("平均值")
    private String factorValue;

    @ApiModelProperty("加和值")
    private String factorValueSum;

    @ApiModelProperty("条数")
    private Integer frequency;

    @ApiModelProperty("日期")
    private String dataTime;
}
