/*
 * MyBatis-Plus entity for table serv_in_stock_link, holding one processing step of an in-stock
 * application: handler user and department, current and next step codes, approval result, opinion
 * and supporting materials. Lombok generates accessors, a builder and constructors.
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
@TableName("serv_in_stock_link")
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "InStockLink对象", description = "")
public class InStockLink implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until insert; the database assigns the auto-increment value and MyBatis-Plus writes it
     * back here.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("入库申请单ID")
    @TableField("IN_STOCK_APPLY_ID")
    private Long inStockApplyId;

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

    @ApiModelProperty("佐证材料")
    @TableField("SUPPORT_MATERIALS")
    private String supportMaterials;

    /**
     * Set on insert only by a registered MyBatis-Plus fill handler, whereas updateTime is also
     * refreshed on update.
     */
    @TableField(value = "CREATE_TIME",fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @TableField(value = "UPDATE_TIME",fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    /**
     * Logical delete: MyBatis-Plus turns deletes into updates of this flag and excludes flagged
     * rows from its queries.
     */
    @TableField(value = "IS_DELETED",fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;
}
