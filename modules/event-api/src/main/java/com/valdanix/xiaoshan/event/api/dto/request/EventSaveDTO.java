/*
 * Request body for reporting an event. Bean validation enforces only the @NotNull fields. Fields
 * whose labels say they are required for a particular source or unit type carry no annotation, so
 * bean validation alone does not enforce those conditions. Lombok @Data generates getters,
 * setters, equals, hashCode and toString over every field.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;
import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@ApiModel(value = "事件上报实体类")
@Data
public class EventSaveDTO {

    @ApiModelProperty(value = "巡查记录单ID 巡查事件上报时必填")
    private Long patrolId;

    @ApiModelProperty(value = "事件名称")
    @NotNull(message = "事件名称不可为空")
    private String name;

    @ApiModelProperty(value = "事件来源 1：监测预警 2：巡查事件上报 3：直接上报")
    @NotNull(message = "事件来源不可为空")
    private Integer eventSource;

    @ApiModelProperty(value = "事件等级 1：一般 2：紧急")
    @NotNull(message = "事件等级不可为空")
    private Integer level;

    @ApiModelProperty(value = "事件大类 1：河道 2：管网")
    @NotNull(message = "事件大类不可为空")
    private Integer type;

    @ApiModelProperty(value = "事件小类")
    @NotNull(message = "事件小类不能为空")
    private String smallType;

    @ApiModelProperty(value = "所属对象")
    @NotNull(message = "所属对象不能为空")
    private Integer owningObject;

    @ApiModelProperty(value = "事件描述")
    private String description;

    @ApiModelProperty(value = "图片")
    private List<String> pic;

    @ApiModelProperty(value = "视频")
    private List<String> video;

    @ApiModelProperty(value = "发生地点")
    @NotNull(message = "发生地点不可为空")
    private String occurAddress;

    @ApiModelProperty(value = "发生时间")
    @NotNull(message = "发生时间不可为空")
    private LocalDateTime occurTime;

    @ApiModelProperty(value = "所属乡镇")
    private String areaName;

    @ApiModelProperty(value = "所属乡镇id")
    @NotNull(message = "所属乡镇不可为空")
    private Integer areaId;

    @ApiModelProperty(value = "纬度")
    private String latitude;

    @ApiModelProperty(value = "经度")
    private String longitude;

    @ApiModelProperty(value = "语音--暂未确定")
    private List<String> voice;

    @ApiModelProperty(value = "处置单位")
    private Long handleUnit;

    /**
     * An absolute deadline as a LocalDateTime, unlike the integer duration in EventTimeLimitDTO;
     * it is optional on this request.
     */
    @ApiModelProperty(value = "处置时限")
    private LocalDateTime handleTimeLimit;

    @ApiModelProperty(value = "处置要求")
    private String handleExplain;

    @ApiModelProperty(value = "养护单位上报事件-监理单位")
    private Long supervisionUnit;

    /**
     * A 0/1 flag; when it is 1 the label expects sectionChiefUser as well, but no annotation ties
     * the two fields together.
     */
    @ApiModelProperty(value = "是否有科长确认 1：是 0：否 管理单位时必填")
    private Integer ifSectionChiefConfirm;

    @ApiModelProperty(value = "科长ID 有科长确认时必填")
    private Long sectionChiefUser;

    /**
     * The two record ids use different types, Long here and Integer for taskRecordId.
     */
    @ApiModelProperty(value = "预警记录id  预警上报事件时必填")
    private Long warningRecordId;

    @ApiModelProperty(value = "任务记录id  官网巡查任务上报事件时必填")
    private Integer taskRecordId;

}
