/*
 * Describes one video alarm as sent back to clients, joining the event fields with river, site,
 * type name, duration and a list of warning records; Lombok @Data supplies the accessors, equals,
 * hashCode and toString.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

@Data
public class VideoAlarmResDTO {
    @ApiModelProperty(value = "主键")
    private Long id;

    @ApiModelProperty(value = "事件id")
    private String event_id;

    @ApiModelProperty(value = "点位id")
    private String camera_id;

    /**
     * Start and end times are typed LocalDateTime here, unlike the request DTO's text timestamp.
     */
    @ApiModelProperty(value = "报警发生时间")
    private LocalDateTime startTime;

    @ApiModelProperty(value = "报警结束时间")
    private LocalDateTime endTime;

    @ApiModelProperty(value = "报警河道id")
    private Long riverId;

    @ApiModelProperty(value = "报警河道名称")
    private String riverName;

    @ApiModelProperty(value = "事件类型（报警类型）")
    private Integer kind;

    @ApiModelProperty(value = "事件类型名称(报警类型名称)")
    private String kindName;

    /**
     * Pictures are a list here, whereas the request DTO carries picture and pictures as single
     * strings.
     */
    @ApiModelProperty(value = "事件的图片")
    private List<String> pics;

    @ApiModelProperty(value = "是否存在，当这个字段存在并未true时事件结束")
    private String finish;

    @ApiModelProperty(value = "该值为null表示报警状态为持续中，该为ture表示报警状态为已结束")
    private String finishName;

    @ApiModelProperty(value = "视频id(报警站点id)")
    private Long videoId;

    @ApiModelProperty(value = "报警站点")
    private String videoName;


    @ApiModelProperty(value = "报警编号")
    private String code;

    @ApiModelProperty(value = "持续时间")
    private String duration;

    /**
     * The annotation asks for newest-first order, but nothing in this class sorts or checks the
     * list.
     */
    @ApiModelProperty(value = "预警记录列表：按照时间排序-倒序")
    private List<WarningRecordDTO> warningRecordList;

    @ApiModelProperty(value = "预警内容")
    private String content;

    @ApiModelProperty(value = "预警状态 1开启 0解除")
    private Integer status;



}
