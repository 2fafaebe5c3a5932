/*
 * An event row carrying the stored columns plus display fields filled in beside them. The display
 * fields are names for status, level, type, source and area, the reporter and unit names, and the
 * current workflow link. The class itself does nothing to keep a code and its name field in step.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * 事件信息：事件表各列及状态、等级、类型、来源的名称
 */
@Data
@ApiModel("事件信息")
public class EventDTO {

    @ApiModelProperty("ID")
    private Long id;

    @ApiModelProperty("巡查ID")
    private Long patrolId;

    @ApiModelProperty("事件名称")
    private String name;

    @ApiModelProperty("事件编码")
    private String code;

    /**
     * Times are LocalDateTime values with no zone; their JSON form depends on the serializer
     * configuration.
     */
    @ApiModelProperty("发生时间")
    private LocalDateTime occurTime;

    @ApiModelProperty("对象ID")
    private Long itemId;

    @ApiModelProperty("发生地址")
    private String occurAddress;

    @ApiModelProperty("事件等级")
    private Integer level;

    @ApiModelProperty("所属对象")
    private Integer owningObject;

    @ApiModelProperty("事件描述")
    private String description;

    /**
     * Coordinates are kept as strings, so no numeric range is checked.
     */
    @ApiModelProperty("纬度")
    private String latitude;

    @ApiModelProperty("经度")
    private String longitude;

    /**
     * The media fields here are single strings, unlike the lists in EventUpdDTO and
     * EventDetailDTO.
     */
    @ApiModelProperty("图片")
    private String pic;

    @ApiModelProperty("视频")
    private String video;

    @ApiModelProperty("语音")
    private String voice;

    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("事件类型 1河道 2管网")
    private Integer type;

    @ApiModelProperty("事件小类")
    private String smallType;

    @ApiModelProperty("事件来源 1：监测预警 2：巡查事件上报 3：直接上报")
    private Integer eventSource;

    /**
     * Only the codes 4 and 5 are documented for the reporting unit type.
     */
    @ApiModelProperty("上报单位类型 4:管理单位 5：养护单位")
    private Integer orgType;

    /**
     * orgId and orgName share the label 上报单位: one is the id, the other the display name.
     */
    @ApiModelProperty("上报单位")
    private Long orgId;

    @ApiModelProperty("创建人")
    private Long userId;

    @ApiModelProperty("结果 1：已解决 0：未解决")
    private Integer consequence;

    @ApiModelProperty("结案时间")
    private LocalDateTime closedTime;

    /**
     * This flag uses 1 and 2, while the other flags in this class use 1 and 0.
     */
    @ApiModelProperty("是否外部单位处置 1：外部单位处置 2:河道中心处置")
    private Integer externalDispose;

    @ApiModelProperty("结案编码")
    private String closedCode;

    @ApiModelProperty("处置时限")
    private LocalDateTime handleTimeLimit;

    @ApiModelProperty("处置单位")
    private Long handleUnit;

    @ApiModelProperty("监理单位信息确认时限")
    private LocalDateTime supervisionTimeLimit;

    @ApiModelProperty("养护单位信息确认时限")
    private LocalDateTime maintainTimeLimit;

    @ApiModelProperty("是否有科长确认环节 1有 0没有")
    private Integer ifSectionChiefConfirm;

    @ApiModelProperty("科长ID")
    private Long sectionChiefUser;

    @ApiModelProperty("是否超时 1：超时 0：未超时")
    private Integer isOverTime;

    /**
     * 0 marks the first dispatch and 1 a later one, so 0 here does not mean "no".
     */
    @ApiModelProperty("是否首次派发 0首次 1非首次 ")
    private Integer firstTime;

    @ApiModelProperty("派发人id")
    private Long dispatchUser;

    /**
     * The task and warning record ids are Integer, unlike most ids in this class, which are Long.
     */
    @ApiModelProperty("任务记录id")
    private Integer taskRecordId;

    @ApiModelProperty("预警记录id")
    private Integer warningRecordId;

    @ApiModelProperty("上报人")
    private String userName;

    @ApiModelProperty("上报单位")
    private String orgName;

    @ApiModelProperty("上报单位(1级-2级)")
    private String allOrgName;

    @ApiModelProperty("中标养护公司")
    private String companyName;

    @ApiModelProperty("所属乡镇id")
    private Integer areaId;

    @ApiModelProperty("创建时间")
    private LocalDateTime createTime;

    @ApiModelProperty("更新时间")
    private LocalDateTime updateTime;

    @ApiModelProperty("状态名称")
    private String statusName;

    @ApiModelProperty("等级名称")
    private String levelName;

    @ApiModelProperty("事件大类名称")
    private String typeName;

    @ApiModelProperty("事件来源名称")
    private String eventSourceName;

    @ApiModelProperty("所属乡镇")
    private String areaName;

    /**
     * linkType, linkName and linkId together describe the current step, given as a code, a name
     * and an id.
     */
    @ApiModelProperty("当前环节")
    private Integer linkType;

    @ApiModelProperty("当前环节名称")
    private String linkName;

    @ApiModelProperty("当前环节ID")
    private Long linkId;
}
