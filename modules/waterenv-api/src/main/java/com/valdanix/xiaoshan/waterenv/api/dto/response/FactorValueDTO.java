/*
 * Pairs a time and a value with a water-quality class, all three carried as strings.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 时间与值
 */
@Data
public class FactorValueDTO {

    @ApiModelProperty("时间")
    private String time;

    @ApiModelProperty("值")
    private String value;

    @ApiModelProperty("水质类别")
    private String level;
}
