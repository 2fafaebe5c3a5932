/*
 * Holds summary counts for an aerial-map statistics response, documented through Swagger and given
 * accessors, equals, hashCode and toString by Lombok @Data.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.aerialMap;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("基础统计")
public class BaseinfoDTO {
    @ApiModelProperty(value="河道(条)")
    private Integer riverNum;
    /**
     * Lengths are in metres and areas in square metres, per the annotations; as Integer they
     * cannot carry fractions and are null when unset.
     */
    @ApiModelProperty(value="总长度(m)")
    private Integer riverLength;
    @ApiModelProperty(value="河道面积(m2)")
    private Integer riverArea;
    @ApiModelProperty(value="泵闸站(座)")
    private Integer stationNum;
    @ApiModelProperty(value="沿河公园(个)")
    private Integer parkNum;
    @ApiModelProperty(value="公园面积(m2)")
    private Integer parkArea;
    @ApiModelProperty(value="监测站点(个)")
    private Integer totalStationNum;
    @ApiModelProperty(value="水质断面(个)")
    private Integer riverFraSur;


}
