/*
 * Line request model pairing an integer ID with a list of points; Lombok's @Data generates its
 * accessors.
 */
package com.valdanix.xiaoshan.common.dto.superMap;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @Description: 线请求model
 */
@Data
@ApiModel("线请求model")
public class Line {
    @ApiModelProperty("线ID")
    private Integer smId;
    @ApiModelProperty("点位集合")
    List<Point> pointList;
}
