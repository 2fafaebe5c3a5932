/*
 * Personal-desktop event counts: a total, counts for events awaiting dispatch, awaiting
 * confirmation or in progress, and counts by level, with Lombok-generated accessors.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("事件个人桌面统计")
public class PendingEventStatisticDTO {

    @ApiModelProperty(value = "总数")
    private Integer total;

    @ApiModelProperty(value = "待派发")
    private Integer distributedNum;

    @ApiModelProperty(value = "待确认")
    private Integer confirmingNum;

    @ApiModelProperty(value = "处置中")
    private Integer processingNum;

    /**
     * Levels map as commonlyNum minor, urgentNum general and weight major.
     */
    @ApiModelProperty(value = "轻微")
    private Integer commonlyNum;

    @ApiModelProperty(value = "一般")
    private Integer urgentNum;

    @ApiModelProperty(value = "重大")
    private Integer weight;
}
