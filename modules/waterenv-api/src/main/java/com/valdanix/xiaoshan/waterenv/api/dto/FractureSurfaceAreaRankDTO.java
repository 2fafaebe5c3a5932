/*
 * Holds one township's entry in a ranking of monitoring sections, counting its sections in each
 * water-quality class from one to five and worse than five; Lombok @Data supplies the accessors.
 */
package com.valdanix.xiaoshan.waterenv.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class FractureSurfaceAreaRankDTO {
    @ApiModelProperty(value = "乡镇id")
    private Integer areaId;
    @ApiModelProperty(value = "乡镇名称")
    private String areaName;
    @ApiModelProperty(value = "一类断面数量")
    private Integer oneLevel;
    @ApiModelProperty(value = "二类断面数量")
    private Integer twoLevel;
    @ApiModelProperty(value = "三类断面数量")
    private Integer threeLevel;
    @ApiModelProperty(value = "四类断面数量")
    private Integer fourLevel;
    @ApiModelProperty(value = "五类断面数量")
    private Integer fiveLevel;
    /**
     * sixLevel holds the count of sections worse than class five, not a sixth class.
     */
    @ApiModelProperty(value = "劣五类断面数量")
    private Integer sixLevel;
}
