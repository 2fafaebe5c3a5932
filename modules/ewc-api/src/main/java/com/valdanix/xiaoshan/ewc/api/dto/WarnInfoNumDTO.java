/*
 * Warning counts as one total plus separate counts for water quality, rainfall, water level and
 * flow; all are nullable Long values.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class WarnInfoNumDTO {

    @ApiModelProperty("预警总数")
    private Long warnTotalNum;

    @ApiModelProperty("水质预警")
    private Long warnQualityNum;

    @ApiModelProperty("雨量预警")
    private Long warnRainNum;

    @ApiModelProperty("水位预警")
    private Long warnLevelNum;

    @ApiModelProperty("流量预警")
    private Long warnFlowNum;
}
