/*
 * Response DTO carrying integer counts for a scheduling statistics view: warnings by type and by
 * state, then generated events by disposal state.
 */
package com.valdanix.xiaoshan.ewc.api.dto.res;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString; boxed Integer fields stay null
 * until set.
 */
@Data
public class SchedulingStatisticsDTO {
    /**
     * Warning counts: the total, then per-type and per-state counts.
     */
    @ApiModelProperty(value = "预警生成总数")
    private Integer warningTotal;
    @ApiModelProperty(value = "数据预警数")
    private Integer dataWarningNum;
    @ApiModelProperty(value = "故障预警数")
    private Integer errorNum;
    @ApiModelProperty(value = "离线预警数")
    private Integer offlineNum;
    @ApiModelProperty(value = "消息提醒")
    private Integer messageNum;
    @ApiModelProperty(value = "手动解除")
    private Integer manualReleaseNum;
    @ApiModelProperty(value = "自动结束")
    private Integer endAutomaticallyNum;
    @ApiModelProperty(value = "持续中")
    private Integer ongoingNum;
    /**
     * Event counts: the total, then per-disposal-state counts.
     */
    @ApiModelProperty(value = "生成事件总数")
    private Integer eventTotal;
    @ApiModelProperty(value = "待处置")
    private Integer pendingNum;
    @ApiModelProperty(value = "处置中")
    private Integer disposalNum;
    @ApiModelProperty(value = "已完成")
    private Integer completedNum;
    @ApiModelProperty(value = "已撤销")
    private Integer revokedNum;
}
