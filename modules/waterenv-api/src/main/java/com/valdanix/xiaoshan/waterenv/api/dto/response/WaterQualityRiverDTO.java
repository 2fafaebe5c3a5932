/*
 * Describes one river site's water quality for API responses, pairing river and station
 * identifiers with a combined grade, its month-on-month trend and an index value.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("河道水质信息数据")
public class WaterQualityRiverDTO {

    @ApiModelProperty("河道名称")
    private String riverName;

    @ApiModelProperty("河道id")
    private Long riverId;

    @ApiModelProperty("站点id")
    private Long staId;

    @ApiModelProperty("站点名称")
    private String staName;

    /**
     * 99 rather than null marks a missing grade, so any numeric comparison of grades has to
     * exclude it.
     */
    @ApiModelProperty("综合判定 没有结果则是99")
    private Integer synthesizeDecide;

    @ApiModelProperty("综合判定名称")
    private String synthesizeDecideName;

    @ApiModelProperty("与上月变化,1上升，2下降，3不变")
    private  Integer change;

    @ApiModelProperty("标准值")
    private Long standardValue;

    @ApiModelProperty("水质指数")
    private Double waterQualityIndex;

    @ApiModelProperty("断面名称")
    private String riverFractureSurfaceName;
}
