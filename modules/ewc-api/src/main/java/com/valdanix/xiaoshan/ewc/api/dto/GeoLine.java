/*
 * Polyline geometry holding a spatial reference wkid and paths, each path an array of coordinate
 * arrays.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("线")
@Data
public class GeoLine {

    /**
     * 当前坐标系定义
     */
    @ApiModelProperty("spatialReference的wkid")
    private Integer wkid;
    /**
     * 路径集合
     */
    private double[][][] paths;
}
