/*
 * Carries one monitoring section record across the API: the town and river it belongs to, its own
 * name, code, status and type, and its coordinates. Lombok's @Data supplies the accessors, equals,
 * hashCode and toString.
 */
package com.valdanix.xiaoshan.waterenv.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class SurfaceInfoDTO {
    /**
     * Only field without an ApiModelProperty description.
     */
    private Long objectid;

    @ApiModelProperty("镇街id")
    private Long townId;

    @ApiModelProperty("镇街名称")
    private String townName;

    @ApiModelProperty("河道id")
    private Long riverId;

    @ApiModelProperty("河道名称")
    private String riverName;

    @ApiModelProperty("河道编号")
    private String riverCode;


    @ApiModelProperty("断面名称")
    private String surfaceName;

    @ApiModelProperty("断面编码")
    private String surfaceCode;

    @ApiModelProperty("断面状态 0:启用 1:注销")
    private Integer surfaceStatus;

    @ApiModelProperty("断面类型 1:常规 2:临时")
    private Integer surfaceType;

    @ApiModelProperty("经度")
    private String longitude;

    @ApiModelProperty("纬度")
    private String latitude;

    @ApiModelProperty("经纬度")
    private String lonLat;

    /**
     * Integer flag with no value mapping given, unlike status and type.
     */
    @ApiModelProperty("是否交界断面")
    private Integer isJuntion;
}
