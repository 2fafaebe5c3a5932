package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class WaterEnvEvaluateDTO {

    @ApiModelProperty(value = "I类水")
    private Integer one;

    @ApiModelProperty(value = "II类水")
    private Integer two;

    @ApiModelProperty(value = "III类水")
    private Integer three;

    @ApiModelProperty(value = "IV类水")
    private Integer four;

    @ApiModelProperty(value = "V类水")
    private Integer five;

    /**
     * The Swagger label marks six as worse than Class V, not a sixth class.
     */
    @ApiModelProperty(value = "劣V类水")
    private Integer six;

    @ApiModelProperty(value = "达标数")
    private Integer count;

    @ApiModelProperty(value = "总数")
    private Integer sum;
}
