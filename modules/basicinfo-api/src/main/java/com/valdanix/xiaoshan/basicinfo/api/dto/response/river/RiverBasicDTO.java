/*
 * Carries a river's basic attributes as a flat, Swagger-documented object, with Lombok @Data
 * generating getters, setters, equals, hashCode and toString over every field.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.river;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description 河道基础信息dto
 **/
@ApiModel("河道基础信息dto")
@Data
public class RiverBasicDTO {
    @ApiModelProperty("主键ID 修改必传")
    private Long entityId;

    @ApiModelProperty("河道名称")
    private String name;

    @ApiModelProperty("河道编码")
    private String code;

    @ApiModelProperty("河道等级")
    private Integer riverLevel;

    @ApiModelProperty("河道起点")
    private String startPoint;

    @ApiModelProperty("河道终点")
    private String stopPoint;

    /**
     * The measurements are boxed Doubles, so a missing value stays null rather than reading as
     * zero.
     */
    @ApiModelProperty("河道长度")
    private Double length;

    @ApiModelProperty("水域面积")
    private Double waterArea;

    @ApiModelProperty("河面宽度")
    private Double riverSurfaceWidth;

    @ApiModelProperty("河底高程")
    private Double bottomElevation;

    @ApiModelProperty("养护单位id")
    private String maintenanceUnitName;
}
