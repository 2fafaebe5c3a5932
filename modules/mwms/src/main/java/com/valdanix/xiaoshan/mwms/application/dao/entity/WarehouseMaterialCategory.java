/*
 * Maps one row of serv_warehouse_material_category, which pairs a warehouse id with a material
 * category id, to a MyBatis-Plus entity. Each row holds one pairing, so a warehouse with several
 * categories has several rows. Lombok supplies accessors, a builder and constructors.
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
@TableName("serv_warehouse_material_category")
@ApiModel(value="WarehouseMaterialCategory对象", description="仓库物资大类关联表")
public class WarehouseMaterialCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "仓库id")
    @TableField("WAREHOUSE_ID")
    private Long warehouseId;

    @ApiModelProperty(value = "物资大类id")
    @TableField("MATERIAL_CATEGORY_ID")
    private Long materialCategoryId;

    /**
     * Logical-delete flag: removing a link updates this column instead of deleting the row, and
     * generated queries hide marked rows.
     */
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    /**
     * Marked for automatic fill on both insert and update, unlike CREATE_TIME, which is filled
     * only on insert.
     */
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;


}
