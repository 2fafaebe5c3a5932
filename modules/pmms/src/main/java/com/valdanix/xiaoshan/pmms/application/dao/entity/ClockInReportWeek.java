/*
 * Maps one row of the serv_clock_in_report_week table, the weekly counterpart of the monthly
 * report with the same columns, where startTime holds the week's start instead of a month. Lombok
 * supplies getters, setters, equality, the builder and the constructors, and MyBatis-Plus reads
 * and writes each field through its annotated column.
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
import java.time.LocalDateTime;

@TableName("serv_clock_in_report_week")
@ApiModel(value="ClockInReportWeek对象", description="")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ClockInReportWeek implements Serializable {

    private static final long serialVersionUID=1L;

    /**
     * The database assigns this key on insert (IdType.AUTO), so it stays null on a newly built
     * object.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("部门ID")
    @TableField("ORG_ID")
    private Long orgId;

    @ApiModelProperty("对象ID")
    @TableField("ITEM_ID")
    private Long itemId;

    @ApiModelProperty("类型")
    @TableField("BUSINESS_TYPE")
    private Integer businessType;

    @ApiModelProperty("本周期天数")
    @TableField("SPAN_NUM")
    private Integer spanNum;

    /**
     * Held as a Long, unlike spanNum, which is an Integer.
     */
    @ApiModelProperty("达标天数")
    @TableField("REACH_STANDARD_NUM")
    private Long reachStandardNum;

    @ApiModelProperty("基准达标率")
    @TableField("COMPLIANCE_RATE")
    private Integer complianceRate;

    @ApiModelProperty("是否达标")
    @TableField("IS_COMPLIANCE")
    private Integer isCompliance;

    /**
     * A plain String with no date type, so ordering or range queries on it follow string
     * comparison.
     */
    @ApiModelProperty("周开始时间")
    @TableField("START_TIME")
    private String startTime;

    /**
     * Filled automatically at insert time, so callers do not need to set it.
     */
    @ApiModelProperty("创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @Override
    public String toString() {
        // Written by hand in place of Lombok's version, listing all ten fields in declaration
        // order.
        return "ClockInReportWeek(id=" + this.getId() + ", orgId=" + this.getOrgId() + ", itemId=" + this.getItemId() + ", businessType=" + this.getBusinessType() + ", spanNum=" + this.getSpanNum() + ", reachStandardNum=" + this.getReachStandardNum() + ", complianceRate=" + this.getComplianceRate() + ", isCompliance=" + this.getIsCompliance() + ", startTime=" + this.getStartTime() + ", createTime=" + this.getCreateTime() + ")";
    }
}
