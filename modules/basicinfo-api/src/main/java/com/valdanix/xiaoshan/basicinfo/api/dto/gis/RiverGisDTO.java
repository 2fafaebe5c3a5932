/*
 * Carries one river's GIS data through the API: its identity, parent river, township, polygon
 * layer, start and end coordinates, grade and length. Lombok @Data generates the accessors,
 * equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.gis;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class RiverGisDTO {
    @ApiModelProperty(value = "河道名称")
    private String name;
    @ApiModelProperty(value = "河道编码")
    private String code;
    @ApiModelProperty(value = "上级河道名称")
    private String upName;
    @ApiModelProperty(value = "河道id")
    private Long riverId;
    @ApiModelProperty(value = "面图层数据")
    private String region;
    /**
     * The river grade is held twice, as this Integer and as the String grade field, and each is
     * set separately.
     */
    @ApiModelProperty(value = "河道等级")
    private Integer riverLevel;
    /**
     * The township is held both as this Integer id and as the institution name string.
     */
    @ApiModelProperty(value = "所属乡镇")
    private Integer areaId;
    @ApiModelProperty(value = "河道等级")
    private String grade;
    /**
     * The latitudes and longitudes are strings, so callers must parse them before doing any
     * numeric work.
     */
    @ApiModelProperty(value = "起点纬度")
    private String startLatitude;
    @ApiModelProperty(value = "起点经度")
    private String startLongitude;
    @ApiModelProperty(value = "终点纬度")
    private String endLatitude;
    @ApiModelProperty(value = "终点经度")
    private String endLongitude;
    @ApiModelProperty(value = "河道起点")
    private String startPoint;
    @ApiModelProperty(value = "河道终点")
    private String stopPoint;
    @ApiModelProperty(value = "所属乡镇")
    private String institution;
    @ApiModelProperty(value = "河道长度")
    private Double length;

}
