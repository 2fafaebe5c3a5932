/*
 * Counts of monitoring and early-warning events in three groupings: by status, by major category
 * (river or pipe network), and by level, with Lombok-generated accessors.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("监测预警事件统计")
public class EventStatisticsDTO {

    @ApiModelProperty(value = "事件总数")
    private Integer total;

    @ApiModelProperty(value = "待处置")
    private Integer toBeDisposed;

    @ApiModelProperty(value = "处置中")
    private Integer process;

    @ApiModelProperty(value = "已结束")
    private Integer end;

    @ApiModelProperty(value = "已撤销")
    private Integer revoke;

    @ApiModelProperty(value = "事件大类-河道")
    private Integer river;

    @ApiModelProperty(value = "事件大类-管网")
    private Integer pipe;

    /**
     * Field names don't follow the level labels: common is minor, urgent is general and weight is
     * major.
     */
    @ApiModelProperty(value = "事件等级-轻微")
    private Integer common;

    @ApiModelProperty(value = "事件等级-一般")
    private Integer urgent;

    @ApiModelProperty(value = "事件等级-重大")
    private Integer weight;

}
