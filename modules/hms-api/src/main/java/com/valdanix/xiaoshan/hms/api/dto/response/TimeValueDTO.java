/*
 * One time label paired with one value, both as strings; the report and statistic DTOs list these.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 时间与值
 */
@Data
public class TimeValueDTO {

    @ApiModelProperty("时间")
    private String time;

    @ApiModelProperty("值")
    private String value;
}
