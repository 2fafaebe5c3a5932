/*
 * Pairs a coordinate with a business record id for Swagger documentation.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("点位信息")
@Data
public class PointInfo {

    /**
     * The annotations label x as longitude and y as latitude, so a caller passes longitude first.
     */
    @ApiModelProperty(value = "经度")
    private Double x;
    @ApiModelProperty(value = "纬度")
    private Double y;


    /**
     * 业务数据ID
     */
    @ApiModelProperty(value = "业务ID")
    private Integer BusinessId;

}
