/*
 * Maps one row of the serv_clock_in_report_month table: a monthly clock-in tally for one item in a
 * department, with the days in the period, the days that met the standard, the rate and a
 * compliance flag. Lombok generates the accessors, builder and both constructors, and MyBatis-Plus
 * binds each field to the column named in its annotation.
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

@TableName("serv_clock_in_report_month")
@ApiModel(value="ClockInReportMonth对象", description="")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ClockInReportMonth implements Serializable {

    private static final long serialVersionUID=1L;

    /**
     * With IdType.AUTO the database generates this key, so a builder leaves it null before the row
     * is inserted.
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

    @ApiModelProperty("达标天数")
    @TableField("REACH_STANDARD_NUM")
    private Long reachStandardNum;

    @ApiModelProperty("月基准达标率")
    @TableField("COMPLIANCE_RATE")
    private Integer complianceRate;

    @ApiModelProperty("是否达标")
    @TableField("IS_COMPLIANCE")
    private Integer isCompliance;

    /**
     * The month is stored as a String, so its format is whatever callers write and no date parsing
     * happens here.
     */
    @ApiModelProperty("月份")
    @TableField("START_TIME")
    private String startTime;

    /**
     * FieldFill.INSERT marks this column to be filled when the row is inserted rather than by
     * callers.
     */
    @ApiModelProperty("创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @Override
    public String toString() {
        // Replaces the Lombok-generated toString and reads every field through its getter.
        return "ClockInReportMonth(id=" + this.getId() + ", orgId=" + this.getOrgId() + ", itemId=" + this.getItemId() + ", businessType=" + this.getBusinessType() + ", spanNum=" + this.getSpanNum() + ", reachStandardNum=" + this.getReachStandardNum() + ", complianceRate=" + this.getComplianceRate() + ", isCompliance=" + this.getIsCompliance() + ", startTime=" + this.getStartTime() + ", createTime=" + this.getCreateTime() + ")";
    }
}
