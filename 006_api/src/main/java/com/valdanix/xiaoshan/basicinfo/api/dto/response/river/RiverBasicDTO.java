/*
 * Response shape for a river's basic record. Lombok @Data generates the accessors, equals,
 * hashCode and toString, and every field is a boxed type, so any may be null.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.river;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "河道基础信息dto")
public class RiverBasicDTO {
    /**
     * The Swagger text marks this as required on update, but nothing in this class checks it.
     */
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
     * Length, area, width and elevation are plain Doubles with no unit stated here.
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
