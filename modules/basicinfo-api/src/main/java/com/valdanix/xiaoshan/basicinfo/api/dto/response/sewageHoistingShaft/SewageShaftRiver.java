/*
 * Response object that adds the owning river's ID and name, plus coordinates, to the fields
 * inherited from SewageShaftDetail.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Description: 污水井返回
 **/
@Data
@ApiModel(value = "污水井河道详情")
public class SewageShaftRiver extends SewageShaftDetail{
    @ApiModelProperty(value = "河道ID")
    private Long riverId;
    @ApiModelProperty(value = "河道名称")
    private String riverName;

    /**
     * longitude and latitude carry no ApiModelProperty, so Swagger lists them without a
     * description.
     */
    private String longitude;

    private String latitude;

}
