/*
 * Carries the editable detail of one drainage encirclement as an API response; Lombok @Data
 * generates accessors, equals, hashCode and toString, and the Swagger annotations label each field
 * in the generated API documentation.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.drainageEncirclement;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("排涝包围圈编辑明细model")
@Data
public class DrainageEncirclementDetailDTO {
    /*排涝包围圈实体*/
    @ApiModelProperty("id")
    private Long id;
    @ApiModelProperty("排涝包围圈名称")
    private String name;
    /**
     * Holds the representative rain gauge station's id, with its display name in rainFallName;
     * water level type, site, inner/outer water level and pump gate station follow the same
     * value-plus-name pairing.
     */
    @ApiModelProperty("代表雨量站")
    private Long rainFall;
    @ApiModelProperty("代表雨量站名称")
    private String rainFallName;
    @ApiModelProperty("代表水位类型")
    private String waterLevelType;
    @ApiModelProperty("代表水位类型名称")
    private String waterLevelTypeName;
    @ApiModelProperty("站点名称ID")
    private Long siteId;
    @ApiModelProperty("站点名称")
    private String siteName;
    @ApiModelProperty("内外水位")
    private String inExWaterLevel;
    @ApiModelProperty("内外水位名称")
    private String inExWaterLevelName;
    @ApiModelProperty("包围圈内排涝泵闸站")
    private String drainagePumpGate;
    @ApiModelProperty("包围圈内排涝泵闸站名称")
    private String drainagePumpGateName;
    @ApiModelProperty("备注")
    private String remark;
    @ApiModelProperty("包围圈颜色")
    private String color;
    @ApiModelProperty("透明度")
    private String transparency;
    /**
     * Area is in square kilometres, per the annotation; boxed types such as this may be null.
     */
    @ApiModelProperty("包围圈面积(km2)")
    private Double encirclementArea;
    @ApiModelProperty("排序号")
    private Integer orderField;
}
