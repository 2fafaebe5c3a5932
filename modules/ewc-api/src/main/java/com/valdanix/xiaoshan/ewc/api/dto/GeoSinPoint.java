/*
 * Single point geometry with a wkid and x/y coordinates; x and y are primitive doubles, so an
 * unset coordinate reads as 0.0 rather than null.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("点")
@Data
public class GeoSinPoint {

    /**
     * 当前坐标系定义
     */
    @ApiModelProperty("spatialReference的wkid")
    private Integer wkid;
    /**
     * 横轴
     */
    @ApiModelProperty("横轴")
    private double x;
    /**
     * 纵轴
     */
    @ApiModelProperty("纵轴")
    private double y;
}
