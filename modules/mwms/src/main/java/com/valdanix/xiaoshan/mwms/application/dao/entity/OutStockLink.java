/*
 * Maps one row of the serv_out_stock_link table through MyBatis-Plus, recording one handling step
 * of an outbound stock application: the handling user and organization, the current and next step
 * codes, and the approval result and opinion. Lombok generates the accessors, a builder and both
 * constructors, so rows can be built fluently in code or created by the framework.
 */
package com.valdanix.xiaoshan.mwms.application.dao.entity;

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
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("serv_out_stock_link")
@ApiModel(value="OutStockLink对象", description="")
public class OutStockLink implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns this ID by auto-increment on insert, so leave it null when building a
     * new row.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("出库申请单ID")
    @TableField("OUT_STOCK_APPLY_ID")
    private Long outStockApplyId;

    @ApiModelProperty("当前环节处理人")
    @TableField("CURRENT_LINK_USER")
    private Long currentLinkUser;

    @ApiModelProperty("当前环节处理部门")
    @TableField("CURRENT_LINK_ORG")
    private Long currentLinkOrg;

    @ApiModelProperty("当前环节")
    @TableField("LINK_TYPE")
    private Integer linkType;

    @ApiModelProperty("下一环节")
    @TableField("NEXT_LINK")
    private Integer nextLink;

    @ApiModelProperty("审批结果")
    @TableField("APPROVE_RESULT")
    private Integer approveResult;

    @ApiModelProperty("审批意见")
    @TableField("APPROVE_OPINION")
    private String approveOpinion;

    /**
     * Marked for MyBatis-Plus auto-fill on insert only, while updateTime below is filled on both
     * insert and update.
     */
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;


}
