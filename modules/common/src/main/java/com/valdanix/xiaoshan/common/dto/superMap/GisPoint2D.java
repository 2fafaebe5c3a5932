/*
 * A point feature with its id, layer and attribute fields; longitude x and latitude y are kept as
 * strings, so callers must parse them before computing with them.
 */
package com.valdanix.xiaoshan.common.dto.superMap;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @Description: 超图点要素
 */
@Data
@ApiModel("超图点要素")
public class GisPoint2D {
    @ApiModelProperty("要素ID")
    private Integer id;
    @ApiModelProperty("图层名称")
    private String layerName;
    @ApiModelProperty("经度")
    private String x;
    @ApiModelProperty("纬度")
    private String y;
    @ApiModelProperty("字段")
    private List<FieldDTO> fieldDTOS;
}
