/*
 * Response row for the district overview, one per town, with its id, name, population, area and a
 * colour string.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.division;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("区域总览")
public class DivisionOverviewDTO {
    @ApiModelProperty("镇街id")
    private Long townId;

    @ApiModelProperty("镇街名称")
    private String townName;

    /**
     * Boxed Double lets population and area be null rather than zero.
     */
    @ApiModelProperty("人口")
    private Double population;

    @ApiModelProperty("面积")
    private Double measureArea;

    @ApiModelProperty("颜色")
    private String color;
}
