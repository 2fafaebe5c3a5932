/*
 * Lombok @Data response DTO that carries one river's basic record to API clients and generates its
 * accessors, equals, hashCode and toString. Swagger annotations describe each field for generated
 * API docs.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("河道基础信息")
public class RiverBasicInfo {

    @ApiModelProperty("主键ID")
    private Long entityId;

    @ApiModelProperty("河道名称")
    private String name;

    @ApiModelProperty("河道编码")
    private String code;

    @ApiModelProperty("河道等级")
    private Integer riverLevel;

    @ApiModelProperty("河道长度")
    private Double length;

    @ApiModelProperty("片区id")
    private Integer districtId;

    @ApiModelProperty("河道起点")
    private String startPoint;

    @ApiModelProperty("河道终点")
    private String stopPoint;

    @ApiModelProperty("河道起止点")
    private String beginEndPoint;

    @ApiModelProperty("片区名称")
    private String districtName;

    /**
     * The division ID is a String while districtId is an Integer, so the two IDs cannot be
     * compared or swapped directly.
     */
    @ApiModelProperty("所属镇街ID")
    private String divisionId;

    @ApiModelProperty("所属镇街名称")
    private String divisionName;

    /**
     * Integer flag with no default, so null means unset rather than false.
     */
    @ApiModelProperty("是否绘制了线")
    private Integer isLineExist;

    @ApiModelProperty("是否绘制了面")
    private Integer isPolygonExist;

    @ApiModelProperty("排序字段")
    private Long orderField;

    @ApiModelProperty("水域面积")
    private Double waterArea;

    @ApiModelProperty("河面宽度")
    private Double riverSurfaceWidth;

    /**
     * Grades are coded 1 to 6, so 6 means 劣Ⅴ; controlQuaName is separate and nothing here keeps
     * the two in step.
     */
    @ApiModelProperty("水质控制等级 1:Ⅰ,2:Ⅱ,3:Ⅲ,4:Ⅳ,5:Ⅴ,6:劣Ⅴ")
    private Integer controlQua;

    @ApiModelProperty("水质控制等级名称")
    private String controlQuaName;

    /**
     * No list is created by default, so this stays null until set.
     */
    @ApiModelProperty("图片")
    private List<CommonFileDTO> pictures;

    @ApiModelProperty("养护单位")
    private String unitName;
}
