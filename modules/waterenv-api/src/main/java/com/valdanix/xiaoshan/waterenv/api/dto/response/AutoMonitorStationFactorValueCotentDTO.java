/*
 * Holds one factor value at one point in time, both kept as strings.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 因子值
 */
@Data
public class AutoMonitorStationFactorValueCotentDTO {

    @ApiModelProperty("时间")
    private String time;

    @ApiModelProperty("值")
    private String value;
}
