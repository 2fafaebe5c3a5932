/*
 * Adds a site's id, code and name, a control water-quality class, the measured class and an
 * over-standard flag to the fields inherited from CalculationSynthesizeDTO; equals and hashCode
 * include the inherited fields too.
 */
package com.valdanix.xiaoshan.waterenv.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 自动监测站报表公共部分：站点、各因子均值与综合水质类别
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StationReportCommonDTO extends CalculationSynthesizeDTO {

    @ApiModelProperty("站点id")
    private Long siteId;

    @ApiModelProperty("站点编码")
    private String siteCode;

    @ApiModelProperty("站点名称")
    private String siteName;

    @ApiModelProperty("控制水质类别")
    private Integer waterLevel;

    @ApiModelProperty("水质类别")
    private Integer level;

    @ApiModelProperty("是否超标")
    private Boolean exceedStandard;
}
