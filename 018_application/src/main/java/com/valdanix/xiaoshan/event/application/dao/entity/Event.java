/*
 * Maps one row of the serv_event table for MyBatis-Plus, with Swagger annotations documenting each
 * property and Lombok generating accessors, equality, a builder and both constructors. On update,
 * most columns are written only when non-null, but the four marked with the ignored strategy are
 * written even when null. Rows are soft-deleted through the logic-delete flag, and the audit
 * timestamps and that flag are marked for automatic fill.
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
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * @Description 事件信息表实体类
 */
@TableName("serv_event")
@ApiModel(value = "Event对象", description = "")
@Data
@ToString
@EqualsAndHashCode
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Event implements Serializable {

    /**
     * Constant stream version, so serialized forms are matched by this value rather than by a hash
     * computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The database generates the key by auto-increment, so the id stays null on a freshly built
     * object until an insert writes the generated value back.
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
    /**
     * Because of the ignored strategy, an update by id writes this column even when the field is
     * null, so saving an entity whose description was never set clears the stored text; pic, video
     * and voice below behave the same way.
     */
    @ApiModelProperty(value = "事件描述")
    @TableField(value = "DESCRIPTION", strategy = FieldStrategy.IGNORED)
    private String description;

    /**
     * Latitude and longitude are held as text, so callers must parse them before any numeric or
     * range comparison.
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

    @ApiModelProperty(value = "事件类型 1河道 2公园绿化 3泵闸站 4路灯 5净水设施 6水电7其他")
    @TableField("TYPE")
    private Integer type;

    @ApiModelProperty(value = "事件来源 1：监测预警 2：巡查事件上报 3：直接上报")
    @TableField("EVENT_SOURCE")
    private Integer eventSource;

    @ApiModelProperty(value = "上报单位类型 4:管理单位 5：养护单位")
    @TableField("ORG_TYPE")
    private Integer orgType;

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
     * Marked for fill on insert only, so the value comes from the framework's fill handler, when
     * one is registered, rather than from the caller.
     */
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Filled on both insert and update, so it follows the latest write made through MyBatis-Plus.
     */
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    /**
     * As the logic-delete column, generated selects skip deleted rows, and a delete by id becomes
     * an update of this flag, so the row stays in the table; the flag is also filled on insert.
     */
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    @ApiModelProperty(value = "结案编码")
    @TableField("CLOSED_CODE")
    private String closedCode;

    @ApiModelProperty(value = "处置时限")
    @TableField("HANDLE_TIME_LIMIT")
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

    /**
     * A stored column; nothing in this class derives it from the time limits above, so it changes
     * only when it is set explicitly.
     */
    @ApiModelProperty(value = "是否超时 1：超时 0：未超时")
    @TableField("IS_OVER_TIME")
    private Integer isOverTime;

    /**
     * The name text here and in the organisation-name fields below sits beside userId and orgId,
     * and nothing in this class keeps the names and ids in step.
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
