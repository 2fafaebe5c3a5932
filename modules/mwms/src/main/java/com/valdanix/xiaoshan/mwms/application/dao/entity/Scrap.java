/*
 * Maps one row of serv_scrap for MyBatis-Plus: a request to write off a quantity of a material
 * from a warehouse, with the requesting department, a reason, an optional picture and attachment,
 * a status, and the reason given if it is revoked. Timestamps and the delete flag come from
 * MyBatis-Plus auto-fill rather than from callers. Deletion is logical, so rows stay in the table.
 */
package com.valdanix.xiaoshan.mwms.application.dao.entity;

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

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 报废情况
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@EqualsAndHashCode(callSuper = false)
@TableName("serv_scrap")
@ApiModel(value="Scrap对象", description="")
public class Scrap implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("报废编码")
    @TableField("SCRAP_CODE")
    private String scrapCode;

    @ApiModelProperty("仓库ID")
    @TableField("WAREHOUSE_ID")
    private Long warehouseId;

    @ApiModelProperty("物料ID")
    @TableField("MATERIAL_ID")
    private Long materialId;

    @ApiModelProperty("数量")
    @TableField("QUANTITY")
    private Integer quantity;

    @ApiModelProperty("申请科室")
    @TableField("ORG_ID")
    private Long orgId;

    @ApiModelProperty("报废原因")
    @TableField("SCRAP_REASON")
    private String scrapReason;

    /**
     * IGNORED makes MyBatis-Plus write this column even when it is null, so updating by ID with a
     * null pic clears the stored picture instead of keeping it; file behaves the same way.
     */
    @ApiModelProperty("图片")
    @TableField(value = "PIC", strategy = FieldStrategy.IGNORED)
    private String pic;

    @ApiModelProperty("附件")
    @TableField(value = "FILE", strategy = FieldStrategy.IGNORED)
    private String file;

    @ApiModelProperty("状态")
    @TableField("STATUS")
    private Integer status;

    @ApiModelProperty("创建人")
    @TableField("CREATOR")
    private Long creator;

    @ApiModelProperty("创建时间")
    @TableField(value = "CREATE_TIME" , fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Auto-filled on both insert and update, whereas createTime is filled only on insert.
     */
    @ApiModelProperty("更新时间")
    @TableField(value = "UPDATE_TIME" , fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    @ApiModelProperty("撤销原因")
    @TableField("REVOKED_REASON")
    private String revokedReason;

    @ApiModelProperty("是否删除")
    @TableField(value = "IS_DELETED" ,fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;


}
