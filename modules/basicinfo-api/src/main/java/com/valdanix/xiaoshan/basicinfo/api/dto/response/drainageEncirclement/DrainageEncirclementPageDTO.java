/*
 * Carries one row of the drainage encirclement list response. Lombok @Data generates the
 * accessors, equals, hashCode and toString, and the Swagger annotations describe each field in the
 * API docs.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.drainageEncirclement;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "排涝包围圈列表返回")
public class DrainageEncirclementPageDTO {
    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("排涝包围圈名称")
    private String name;

    @ApiModelProperty("包围圈面积")
    private Double encirclementArea;

    /**
     * Fields marked hidden = true are left out of the Swagger model. Each holds a raw id or code,
     * and its readable text sits in the matching Name field right below it.
     */
    @ApiModelProperty(value = "代表雨量站名称",hidden = true)
    private Long rainFall;

    @ApiModelProperty("代表雨量站名称")
    private String rainFallName;

    @ApiModelProperty(value = "代表水位类型名称",hidden = true)
    private String waterLevelType;

    @ApiModelProperty("代表水位类型名称")
    private String waterLevelTypeName;

    @ApiModelProperty(value = "站点id",hidden = true)
    private Long siteId;

    @ApiModelProperty("站点名称")
    private String siteName ;

    @ApiModelProperty(value = "内外水位",hidden = true)
    private String inExWaterLevel ;

    @ApiModelProperty("内外水位")
    private String inExWaterLevelName ;

    @ApiModelProperty(value = "包围圈内泵闸站",hidden = true)
    private String drainagePumpGate ;

    @ApiModelProperty("包围圈内泵闸站名称")
    private String drainagePumpGateName ;

    @ApiModelProperty("面是否绘制")
    private Integer isPolygonExist ;
}
