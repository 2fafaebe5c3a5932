/*
 * Wraps a single time string as an object with one property.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 时间
 */
@Data
public class TimeListDTO {

    @ApiModelProperty("时间")
    private String time;
}
