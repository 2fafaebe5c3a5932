/*
 * One point of a time series; both time and value travel as strings, formatted by whoever fills
 * them.
 */
package com.valdanix.xiaoshan.common.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * desc: 时间-值
 */
@Data
@ApiModel("时间-值")
public class TimeValueDTO {

    @ApiModelProperty("时间")
    private String time;

    @ApiModelProperty("值")
    private String value;
}
