/*
 * Carries a river's basic information as a response object, with one flat field per attribute plus
 * a list of attached picture files. Lombok's @Data generates the getters, setters, equals,
 * hashCode and toString, and the Swagger annotations label each field in the generated API docs.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @FileName RiverBasicInfo.java
 */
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
    @ApiModelProperty("所属镇街ID")
    private String divisionId;
    @ApiModelProperty("所属镇街名称")
    private String divisionName;
    /**
     * Integer flag rather than boolean, so null is a possible third state besides the values
     * callers set.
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
     * The annotation documents codes 1 to 6, where 6 is the grade below Ⅴ; nothing here checks the
     * range, so any Integer or null is accepted.
     */
    @ApiModelProperty("水质控制等级 1:Ⅰ,2:Ⅱ,3:Ⅲ,4:Ⅳ,5:Ⅴ,6:劣Ⅴ")
    private Integer controlQua;
    @ApiModelProperty("水质控制等级名称")
    private String controlQuaName;
    @ApiModelProperty("图片")
    private List<CommonFileDTO> pictures;
    @ApiModelProperty("养护单位")
    private String unitName;
    @ApiModelProperty("区域id")
    private Integer areaId;
    @ApiModelProperty("区域名称")
    private String areaName;
    @ApiModelProperty("父id")
    private Long parentId;
    private String parentName;
    @ApiModelProperty("父id路径")
    private String parentIdPath;
    /**
     * The start and end coordinates are held as text, so callers must parse them before doing
     * arithmetic.
     */
    @ApiModelProperty("起点纬度")
    private String startLatitude;
    @ApiModelProperty("起点经度")
    private String startLongitude;
    @ApiModelProperty("终点纬度")
    private String endLatitude;
    @ApiModelProperty("终点经度")
    private String endLongitude;
    @ApiModelProperty("备注")
    private String remark;
    @ApiModelProperty("面图层数据")
    private String region;
    @ApiModelProperty("常水位")
    private Double normalLevel;
}
