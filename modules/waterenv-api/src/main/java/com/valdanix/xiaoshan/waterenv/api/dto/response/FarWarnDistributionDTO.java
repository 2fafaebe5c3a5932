/*
 * Response record counting warnings as a total plus level, water-quality, flow and other
 * categories; Lombok generates its accessors.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class FarWarnDistributionDTO {
    /**
     * Nothing here derives sumCount from the four category counts.
     */
    @ApiModelProperty(value = "总数")
    private Long sumCount;

    @ApiModelProperty(value = "液位数")
    private Long levelCount;

    @ApiModelProperty(value = "水质数")
    private Long qualityCount;

    @ApiModelProperty(value = "流量数")
    private Long flowCount;

    @ApiModelProperty(value = "其他")
    private Long otherCount;
}
