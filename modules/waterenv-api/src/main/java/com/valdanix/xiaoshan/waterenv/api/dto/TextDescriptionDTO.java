/*
 * Holds the figures behind a water-quality summary text: section counts, compliance rate, period
 * comparisons and the best and worst rivers. Lombok's @Data generates the accessors.
 */
package com.valdanix.xiaoshan.waterenv.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class TextDescriptionDTO {

    @ApiModelProperty("断面达标数量")
    private Integer upToStandardNum;

    @ApiModelProperty("超标断面数量")
    private Integer exceedingSurfaceNum;

    @ApiModelProperty("达标率")
    private Double complianceRate;

    @ApiModelProperty("环比")
    private Double chainRatio;

    @ApiModelProperty("同比")
    private Double yearRatio;

    /**
     * Lists of names, so more than one river can be reported.
     */
    @ApiModelProperty("水质最优河道")
    private List<String> bestWaterQuality;

    @ApiModelProperty("水质最差河道")
    private List<String> worstWaterQuality;
}
