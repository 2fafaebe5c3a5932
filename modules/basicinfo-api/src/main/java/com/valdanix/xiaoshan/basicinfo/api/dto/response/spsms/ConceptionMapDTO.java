/*
 * Response object for one pump or gate station on a generalized map, carrying the station's
 * identity and type, its label direction, a rotation angle, a live flow state and left and top
 * offsets; Lombok generates its accessors.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * <p>
 * 产品概化图字段
 * </p>
 **/
@ApiModel(value = "概化图信息")
@Data
public class ConceptionMapDTO {
    @ApiModelProperty("ID")
    private Long id;
    @ApiModelProperty("泵闸站id")
    private Long staId;
    @ApiModelProperty("泵闸站名称")
    private String staName;
    /**
     * Numeric type code; staTypeName holds its readable name.
     */
    @ApiModelProperty("泵闸站类型")
    private Integer staType;
    @ApiModelProperty("泵闸站类型名称")
    private String staTypeName;
    @ApiModelProperty("名称方位")
    private String nameOrientation;
    @ApiModelProperty("角度")
    private Double angle;
    @ApiModelProperty("实时流向 0未启动 1排涝 2引配水 3 排涝引配水")
    private Integer realDirection;
    /**
     * left and top are Double, so fractional offsets are allowed.
     */
    @ApiModelProperty("左侧边距")
    private Double left;
    @ApiModelProperty("顶部边距")
    private Double top;

}
