/*
 * Maps one row of the serv_event_link table: a single step in handling an event, keyed to the
 * event by eventId. It records the step's type, handler, next step, result, deadline, media and
 * names. MyBatis-Plus reads and writes the columns through the table and field annotations. Lombok
 * generates the accessors, equals/hashCode, the builder and both constructors.
 */
package com.valdanix.xiaoshan.event.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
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
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * serv_event_link 实体对象
 * </p>
 */
@EqualsAndHashCode
@Data
@TableName("serv_event_link")
@ApiModel(value = "EventLink对象", description = "")
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class EventLink implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the key to the database's auto-increment column, so id stays null when
     * building a new row; MyBatis-Plus writes the generated key back after insert.
     */
    @ApiModelProperty(value = "ID")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "事件ID")
    @TableField(value = "EVENT_ID")
    private Long eventId;

    /**
     * linkType and nextLink are bare integer codes; nothing in this class limits their values or
     * ties them together.
     */
    @ApiModelProperty(value = "当前环节类别")
    @TableField(value = "LINK_TYPE")
    private Integer linkType;

    @ApiModelProperty(value = "当前环节处理人")
    @TableField(value = "CURRENT_LINK_USER")
    private Long currentLinkUser;

    @ApiModelProperty(value = "当前环节处理一级机构")
    @TableField(value = "CURRENT_LINK_ORG")
    private Long currentLinkOrg;

    @ApiModelProperty(value = "下一环节")
    @TableField(value = "NEXT_LINK")
    private Integer nextLink;

    /**
     * Marks an approval step as sent back; the reason then goes in handleExplain.
     */
    @ApiModelProperty(value = "是否退回（用于审批环节标注）")
    @TableField(value = "IS_REJECT")
    private Integer isReject;

    @ApiModelProperty(value = "处置意见/处置结果")
    @TableField(value = "HANDLE_RESULT")
    private Integer handleResult;

    @ApiModelProperty(value = "处置单位")
    @TableField(value = "HANDLE_UNIT")
    private Long handleUnit;

    @ApiModelProperty(value = "处置时限")
    @TableField(value = "HANDLE_TIME_LIMIT")
    private LocalDateTime handleTimeLimit;

    /**
     * One column holds four kinds of text: handling requirement, closing note, feedback, or
     * rejection reason. Which one it is depends on the step.
     */
    @ApiModelProperty(value = "处置要求/结案说明/反馈内容/退回原因")
    @TableField(value = "HANDLE_EXPLAIN")
    private String handleExplain;

    @ApiModelProperty(value = "监理单位")
    @TableField(value = "SUPERVISION_UNIT")
    private Long supervisionUnit;

    @ApiModelProperty(value = "图片")
    @TableField(value = "PIC")
    private String pic;

    @ApiModelProperty(value = "视频")
    @TableField(value = "VIDEO")
    private String video;

    @ApiModelProperty(value = "语音")
    @TableField(value = "VOICE")
    private String voice;

    @ApiModelProperty(value = "是否处理")
    @TableField(value = "IS_HANDLED")
    private Integer isHandled;

    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Filled on both insert and update, whereas createTime is filled on insert only.
     */
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    /**
     * Per its annotation, 1 means a section-chief confirmation step exists and 0 means none.
     */
    @ApiModelProperty(value = "是否有科长确认环节 1有 0没有")
    @TableField(value = "IF_SECTION_CHIEF_CONFIRM")
    private Integer ifSectionChiefConfirm;

    @ApiModelProperty(value = "科长ID")
    @TableField(value = "SECTION_CHIEF_USER")
    private Long sectionChiefUser;

    @ApiModelProperty(value = "等级")
    @TableField(value = "LEVEL")
    private Integer level;

    /**
     * Display names are stored beside their IDs rather than looked up, so changing an ID without
     * its name leaves the two out of step.
     */
    @ApiModelProperty(value = "当前环节处理人名称")
    @TableField(value = "CURRENT_LINK_USER_NAME")
    private String currentLinkUserName;

    @ApiModelProperty(value = "当前环节处理单位名称")
    @TableField(value = "CURRENT_LINK_ORG_NAME")
    private String currentLinkOrgName;

    @ApiModelProperty(value = "处置单位名称")
    @TableField(value = "HANDLE_UNIT_NAME")
    private String handleUnitName;

    @ApiModelProperty(value = "监理单位名称")
    @TableField(value = "SUPERVISION_UNIT_NAME")
    private String supervisionUnitName;

    /**
     * Holds the first- and second-level org name together, while currentLinkOrg keeps only the
     * first-level ID.
     */
    @ApiModelProperty(value = "当前环节处置单位名称（1级-2级）")
    @TableField(value = "CURRENT_LINK_ALL_ORG_NAME")
    private String currentLinkAllOrgName;

    @ApiModelProperty(value = "科长名称")
    @TableField(value = "SECTION_CHIEF_USER_NAME")
    private String sectionChiefUserName;

    @ApiModelProperty(value = "中标养护公司")
    @TableField(value = "COMPANY_NAME")
    private String companyName;
}
