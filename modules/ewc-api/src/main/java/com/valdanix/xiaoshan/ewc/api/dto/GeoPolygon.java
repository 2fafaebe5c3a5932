/*
 * Polygon geometry holding a spatial reference wkid and its rings.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 多边形
 */
@Data
public class GeoPolygon {

    /**
     * 当前坐标系定义
     */
    @ApiModelProperty("spatialReference的wkid")
    private Integer wkid;

    /**
     * Three levels deep: rings, then points, then each point's coordinate values.
     */
    private double[][][] rings;
}
