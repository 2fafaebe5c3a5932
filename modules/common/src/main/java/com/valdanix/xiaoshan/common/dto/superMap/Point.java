/*
 * A point sent in a request: an smId plus longitude x and latitude y as strings, without layer or
 * attribute fields.
 */
package com.valdanix.xiaoshan.common.dto.superMap;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description: 点请求model
 */
@Data
@ApiModel("点请求model")
public class Point {
    @ApiModelProperty("点ID")
    private Integer smId;
    @ApiModelProperty("经度")
    private String x;
    @ApiModelProperty("纬度")
    private String y;
}
