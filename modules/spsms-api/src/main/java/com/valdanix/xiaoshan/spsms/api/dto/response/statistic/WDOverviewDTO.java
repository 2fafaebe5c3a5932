/*
 * Summarises diversion for one response: the current flow, today's total volume, and the
 * same-period average and maximum with a percentage, each a boxed Double that stays null unless
 * set.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.statistic;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "引配水概览")
public class WDOverviewDTO {

    @ApiModelProperty(value = "实时引配水流量")
    private Double realFlux;

    @ApiModelProperty(value = "今日引配水总量")
    private Double totalWaterYield;

    @ApiModelProperty(value = "同期平均值")
    private Double sameTimeAvg;

    @ApiModelProperty(value = "同期最大值")
    private Double sameTimeMax;

    @ApiModelProperty(value = "百分比")
    private Double percent;

}
