/*
 * Maps one row of the serv_event table onto a MyBatis-Plus entity. Lombok generates the accessors,
 * equals/hashCode, toString, a builder and both constructors, and the Swagger annotations describe
 * the object as an API model. Each field is bound to its column by an explicit TableId or
 * TableField name, so renaming a Java field leaves the column mapping unchanged. MyBatis-Plus
 * auto-fill supplies the timestamps, the soft-delete flag and the handling deadline on insert or
 * update. The description and media columns are written even when their fields are null.
 */
package com.valdanix.xiaoshan.event.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 事件对象
 * </p>
 */
@Data
@TableName("serv_event")
@ApiModel(value="Event对象", description="")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Event implements Serializable {

    /**
     * Fixed serialization version; changing it stops previously serialized instances from being
     * read back.
     */
    private static final long serialVersionUID=1L;

    /**
     * With IdType.AUTO the database generates the key, so leave this null before insert;
     * MyBatis-Plus writes the generated value back into the field afterwards.
     */
    @ApiModelProperty(value = "ID")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "巡查ID")
    @TableField("PATROL_ID")
    private Long patrolId;

    @ApiModelProperty(value = "事件名称")
    @TableField("NAME")
    private String name;

    @ApiModelProperty(value = "事件编码")
    @TableField("CODE")
    private String code;

    @ApiModelProperty(value = "发生时间")
    @TableField("OCCUR_TIME")
    private LocalDateTime occurTime;

    @ApiModelProperty(value = "对象ID")
    @TableField("ITEM_ID")
    private Long itemId;

    @ApiModelProperty(value = "发生地址")
    @TableField("OCCUR_ADDRESS")
    private String occurAddress;

    @ApiModelProperty(value = "事件等级")
    @TableField("LEVEL")
    private Integer level;

    @ApiModelProperty(value = "所属对象")
    @TableField("OWNING_OBJECT")
    private Integer owningObject;

    /**
     * FieldStrategy.IGNORED drops the usual null check, so an updateById with a null description
     * clears the stored column instead of leaving it unchanged; pic, video and voice below behave
     * the same way.
     */
    @ApiModelProperty(value = "事件描述")
    @TableField(value = "DESCRIPTION", strategy = FieldStrategy.IGNORED)
    private String description;

    /**
     * Latitude and longitude are stored as strings, so numeric comparison or distance work must
     * parse them first.
     */
    @ApiModelProperty(value = "纬度")
    @TableField("LATITUDE")
    private String latitude;

    @ApiModelProperty(value = "经度")
    @TableField("LONGITUDE")
    private String longitude;

    @ApiModelProperty(value = "图片")
    @TableField(value = "PIC", strategy = FieldStrategy.IGNORED)
    private String pic;

    @ApiModelProperty(value = "视频")
    @TableField(value = "VIDEO", strategy = FieldStrategy.IGNORED)
    private String video;

    @ApiModelProperty(value = "语音")
    @TableField(value = "VOICE", strategy = FieldStrategy.IGNORED)
    private String voice;

    @ApiModelProperty(value = "状态")
    @TableField("STATUS")
    private Integer status;

    @ApiModelProperty(value = "事件类型 1河道 2管网")
    @TableField("TYPE")
    private Integer type;

    @ApiModelProperty(value = "事件小类")
    @TableField("SMALL_TYPE")
    private String smallType;

    @ApiModelProperty(value = "事件来源 1：监测预警 2：巡查事件上报 3：直接上报")
    @TableField("EVENT_SOURCE")
    private Integer eventSource;

    @ApiModelProperty(value = "上报单位类型 4:管理单位 5：养护单位")
    @TableField("ORG_TYPE")
    private Integer orgType;

    @TableField("AREA_ID")
    @ApiModelProperty("所属乡镇")
    private Integer areaId;

    @ApiModelProperty(value = "上报单位")
    @TableField("ORG_ID")
    private Long orgId;

    @ApiModelProperty(value = "创建人")
    @TableField("USER_ID")
    private Long userId;

    @ApiModelProperty(value = "结果 1：已解决 0：未解决")
    @TableField("CONSEQUENCE")
    private Integer consequence;

    @ApiModelProperty(value = "结案时间")
    @TableField("CLOSED_TIME")
    private LocalDateTime closedTime;

    @ApiModelProperty(value = "是否外部单位处置 1：外部单位处置 2:河道中心处置")
    @TableField("EXTERNAL_DISPOSE")
    private Integer externalDispose;

    /**
     * Set by the registered meta-object handler only when a row is inserted; later updates do not
     * refill it.
     */
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Filled on both insert and update, so each save through MyBatis-Plus can refresh it.
     */
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    /**
     * 逻辑删除标记
     */
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    @ApiModelProperty(value = "结案编码")
    @TableField("CLOSED_CODE")
    private String closedCode;

    /**
     * Marked INSERT_UPDATE, so the auto-fill handler can supply this deadline on every insert and
     * update, not only callers; check that handler before relying on a value set here by hand.
     */
    @ApiModelProperty(value = "处置时限")
    @TableField(value = "HANDLE_TIME_LIMIT", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime handleTimeLimit;

    @ApiModelProperty(value = "处置单位")
    @TableField("HANDLE_UNIT")
    private Long handleUnit;

    @ApiModelProperty(value = "监理单位信息确认时限")
    @TableField("SUPERVISION_TIME_LIMIT")
    private LocalDateTime supervisionTimeLimit;

    @ApiModelProperty(value = "养护单位信息确认时限")
    @TableField("MAINTAIN_TIME_LIMIT")
    private LocalDateTime maintainTimeLimit;

    @ApiModelProperty(value = "是否有科长确认环节 1有 0没有")
    @TableField("IF_SECTION_CHIEF_CONFIRM")
    private Integer ifSectionChiefConfirm;

    @ApiModelProperty(value = "科长ID")
    @TableField("SECTION_CHIEF_USER")
    private Long sectionChiefUser;

    @ApiModelProperty(value = "是否超时 1：超时 0：未超时")
    @TableField("IS_OVER_TIME")
    private Integer isOverTime;

    /**
     * The encoding runs opposite to the usual boolean reading: 0 marks the first dispatch and 1
     * any later one.
     */
    @ApiModelProperty(value = "是否首次派发 0首次 1非首次 ")
    @TableField("FIRST_TIME")
    private Integer firstTime;

    @ApiModelProperty(value = "派发人id")
    @TableField("DISPATCH_USER")
    private Long dispatchUser;

    @ApiModelProperty(value = "任务记录id")
    @TableField("TASK_RECORD_ID")
    private Integer taskRecordId;

    @ApiModelProperty(value = "预警记录id")
    @TableField("WARNING_RECORD_ID")
    private Integer warningRecordId;

    /**
     * userName, orgName, allOrgName and companyName are stored in this row next to the userId and
     * orgId references, so reads need no join. Keeping them in step with the referenced records is
     * up to whatever code writes events.
     */
    @ApiModelProperty(value = "上报人")
    @TableField("USER_NAME")
    private String userName;

    @ApiModelProperty(value = "上报单位")
    @TableField("ORG_NAME")
    private String orgName;

    @ApiModelProperty(value = "上报单位(1级-2级)")
    @TableField("ALL_ORG_NAME")
    private String allOrgName;

    @ApiModelProperty(value = "中标养护公司")
    @TableField("COMPANY_NAME")
    private String companyName;

}
