/*
 * Response row for event-handling statistics, one per team: the team's ID and name, counts of
 * events to handle split into on-time, late and unfinished, an on-time rate and a department sort
 * key; Lombok generates the accessors.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 事件处置统计列表返回实体
 */
@Data
@ApiModel("事件处置统计列表返回实体")
public class EventDisposeTotalListDTO {

    @ApiModelProperty(value = "班组ID")
    private Long orgId;

    @ApiModelProperty(value = "班组名称")
    private String orgName;

    @ApiModelProperty(value = "需处置事件（个）")
    private Integer needDisposeNum;

    @ApiModelProperty(value = "按时完成（个）")
    private Integer onTimeNum;

    @ApiModelProperty(value = "超时完成（个）")
    private Integer overTimeNum;

    @ApiModelProperty(value = "未完成（个）")
    private Integer unFinishedNum;

    /**
     * Held as an Integer, so the rate carries no fractional part.
     */
    @ApiModelProperty(value = "按时完成率")
    private Integer onTimeRate;

    @ApiModelProperty(value = "部门排序")
    private Long orderField;
}
