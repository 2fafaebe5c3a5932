/*
 * Response row pairing a section with its river, measured water quality, control level and an
 * exceedance flag.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class FractureSurFaceBelongAreaDTO {
    @ApiModelProperty("断面id")
    private Long fractureSurfaceId;
    @ApiModelProperty("断面名称")
    private String fractureSurfaceName;
    @ApiModelProperty("河道Id")
    private Long beLongRiverId;
    @ApiModelProperty("所属河道名称")
    private String belongRiverName;
    @ApiModelProperty("实测水质")
    private String waterLevel;
    @ApiModelProperty("控制级别")
    private String controlLevel;
    /**
     * A boxed Boolean, so it may be null besides the annotation's 0/1 meaning false/true.
     */
    @ApiModelProperty("是否超标：0-否，1-是")
    private Boolean exceedStandard;
}
