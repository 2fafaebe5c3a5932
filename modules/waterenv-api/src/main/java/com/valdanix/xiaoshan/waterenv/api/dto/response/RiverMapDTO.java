/*
 * Holds one river's entry for the water-quality map: river, station, overall verdict code and
 * name, change since last month, standard value and the 2D region to draw; Lombok generates the
 * accessors.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import com.valdanix.xiaoshan.common.dto.superMap.GisRegion2D;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @description 描述: 水质环境河流上图信息
 */
@Data
@ApiModel("水质环境地图返回信息数据")
public class RiverMapDTO {

    @ApiModelProperty(value = "河道名称")
    private String riverName;

    @ApiModelProperty(value = "河道id")
    private Long riverId;

    @ApiModelProperty(value = "站点id")
    private Long staId;

    @ApiModelProperty(value = "站点名称")
    private String staName;

    /**
     * Any consumer must treat 99 as a missing verdict rather than a quality grade.
     */
    @ApiModelProperty(value = "综合判定 没有结果则是99")
    private Integer synthesizeDecide;

    @ApiModelProperty(value = "综合判定名称")
    private String synthesizeDecideName;

    @ApiModelProperty(value = "与上月变化,1上升，2下降，3不变")
    private Integer change;

    @ApiModelProperty(value = "标准值")
    private String standardValue;

    /**
     * The polygon shape the map fills for this river.
     */
    @ApiModelProperty(value = "面图层")
    private GisRegion2D gisRegion2D;
}
