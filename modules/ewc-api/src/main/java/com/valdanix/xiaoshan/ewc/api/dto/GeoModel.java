/*
 * Generic wrapper pairing an object id with a geometry; T is unbounded, so any geometry class can
 * be carried.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("地理信息")
@Data
public class GeoModel<T> {

    /**
     * 模型主键
     */
    @ApiModelProperty("主键id，修改必填")
    private Long objectId;

    /**
     * 经纬度
     */
    @ApiModelProperty("经纬度")
    private T geometry;
}
