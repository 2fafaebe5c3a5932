/*
 * Maps one row of serv_routine_report_record through MyBatis-Plus: a routine report filed against
 * a river or park item by an organization and a user, together with the audit decision recorded on
 * it. Lombok generates the accessors, equals/hashCode, a builder and both constructors; @Builder
 * on its own would leave no no-argument constructor, hence the explicit constructor annotations.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * <p>
 * 报送记录表
 * </p>
 *
 */
@Data
@TableName("serv_routine_report_record")
@ApiModel(value = "RoutineReportRecord对象", description = "")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RoutineReportRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Left null when inserting; with IdType.AUTO the database generates the key and MyBatis-Plus
     * writes it back into this field.
     */
    @ApiModelProperty(value = "id")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "河道id")
    @TableField("ITEM_ID")
    private Long itemId;

    /**
     * Coded 1 for a river report and 2 for a park report, which tells what kind of item itemId
     * points at.
     */
    @ApiModelProperty(value = "报送类想1河道报送2公园报送")
    @TableField("REPORT_TYPE")
    private Integer reportType;

    @ApiModelProperty(value = "报送日期")
    @TableField("REPORT_DATE")
    private LocalDate reportDate;

    @ApiModelProperty(value = "报送单位id")
    @TableField("REPORT_ORG_ID")
    private Long reportOrgId;

    @ApiModelProperty(value = "报送人id")
    @TableField("REPORT_USER_ID")
    private Long reportUserId;

    @ApiModelProperty(value = "报送内容")
    @TableField("REPORT_CONTENT")
    private String reportContent;

    /**
     * Takes 1 pending, 2 approved or 3 rejected; auditDescription, auditTime, auditUserId and
     * auditUserName belong to that audit step.
     */
    @ApiModelProperty(value = "审核状态1待审核2审核通过3驳回")
    @TableField("AUDIT_STATUS")
    private Integer auditStatus;

    @ApiModelProperty(value = "审核说明")
    @TableField("AUDIT_DESCRIPTION")
    private String auditDescription;

    @ApiModelProperty(value = "审核时间")
    @TableField("AUDIT_TIME")
    private LocalDateTime auditTime;

    @ApiModelProperty(value = "审核人id")
    @TableField("AUDIT_USER_ID")
    private Long auditUserId;

    /**
     * FieldFill.INSERT means the MyBatis-Plus meta-object handler can supply this on insert, as
     * with createTime.
     */
    @TableField(value = "IS_DELETED",fill = FieldFill.INSERT)
    private Integer isDeleted;

    @TableField(value = "CREATE_TIME",fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Filled on both insert and update, unlike createTime, which is filled on insert only.
     */
    @TableField(value = "UPDATE_TIME",fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    /**
     * Stored as its own column beside reportOrgId rather than derived from it here, so the two
     * must be kept consistent by whoever sets them.
     */
    @ApiModelProperty(value = "报送单位名称")
    @TableField("REPORT_ORG_NAME")
    private String reportOrgName;

    @ApiModelProperty(value = "报送人姓名")
    @TableField("REPORT_USER_NAME")
    private String reportUserName;

    @ApiModelProperty(value = "审核人姓名")
    @TableField("AUDIT_USER_NAME")
    private String auditUserName;
}
