/*
 * A region sent in a request as an smId plus its point list; the list field is not private, but
 * Lombok still generates its accessors.
 */
package com.valdanix.xiaoshan.common.dto.superMap;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @Description: 面请求model
 */
@Data
@ApiModel("面请求model")
public class Region {
    @ApiModelProperty("图层ID")
    private Integer smId;
    @ApiModelProperty("点位集合")
    List<Point> pointList;
}
