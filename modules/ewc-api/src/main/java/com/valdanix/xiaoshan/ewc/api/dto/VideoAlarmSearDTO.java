/*
 * Holds the filter values for searching video alarms by river, site, time window, type and
 * finished state, and inherits the shared search fields from SearchBase.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * 视频报警查询DTO
 **/
@Data
public class VideoAlarmSearDTO extends SearchBase {
    @ApiModelProperty(value = "报警河道")
    private String riverName;

    @ApiModelProperty(value = "报警站点")
    private String videoName;

    @ApiModelProperty(value = "开始时间")
    private LocalDateTime startTime;

    @ApiModelProperty(value = "结束时间")
    private LocalDateTime endTime;

    @ApiModelProperty(value = "事件类型(报警类型)")
    private Integer kind;

    /**
     * This filter is an Integer code, while the response DTO exposes finish as a String.
     */
    @ApiModelProperty(value = "是否存在，1持续中 2已结束")
    private Integer finishNum;
}
