/*
 * Response object describing a sewage lifting well with its owning river, pump status, power,
 * location and display order. Lombok generates accessors, equals, hashCode and toString, and the
 * Swagger annotations describe each field in the generated API documentation.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Description: 污水提升井返回
 **/
@Data
@ApiModel(value = "污水提升井河道信息返回")
public class SewageHoistingShaftRiver {

    @ApiModelProperty(value = "主键")
    private Long entityId;
    @ApiModelProperty(value = "污水提升井名称")
    private String name;
    @ApiModelProperty(value = "所属河道")
    private Long riverId;
    @ApiModelProperty(value = "所属河道")
    private String riverName;
    /**
     * Coded pump status; hoistingPumpName carries its readable label alongside the code.
     */
    @ApiModelProperty(value = "井内提升泵情况")
    private Integer hoistingPump;
    @ApiModelProperty(value = "井内提升泵情况名称")
    private String hoistingPumpName;
    @ApiModelProperty(value = "功率")
    private Double power;
    /**
     * Coordinates are typed as String rather than as a numeric type.
     */
    @ApiModelProperty(value = "经度")
    private String longitude;
    @ApiModelProperty(value = "纬度")
    private String latitude;
    @ApiModelProperty(value = "备注")
    private String remark;
    @ApiModelProperty(value = "地址")
    private String address;
    @ApiModelProperty(value = "排序")
    private Integer orderField;

}
