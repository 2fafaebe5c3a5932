/*
 * A line feature: its id, the layer it comes from, the points that trace it and its attribute
 * fields; GisRegion2D has the same shape.
 */
package com.valdanix.xiaoshan.common.dto.superMap;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @Description: 超图线要素
 */
@Data
@ApiModel("超图线要素")
public class GisLine2D {
    @ApiModelProperty("要素ID")
    private Integer id;
    @ApiModelProperty("图层名称")
    private String layerName;
    @ApiModelProperty("点位集合")
    private List<GisPoint2D> pointList;
    @ApiModelProperty("字段")
    private List<FieldDTO> fieldDTOS;
}
