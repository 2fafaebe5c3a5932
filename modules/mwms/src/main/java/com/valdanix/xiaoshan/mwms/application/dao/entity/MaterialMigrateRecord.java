/*
 * Maps one row of the serv_material_migrate_record table with MyBatis-Plus, recording that a
 * quantity of a material, with its major and minor category, moved from a source warehouse to a
 * target warehouse, plus the remaining stock of each warehouse. Lombok generates accessors, both
 * constructors and a builder, and the Swagger annotations describe the fields in API
 * documentation.
 */
package com.valdanix.xiaoshan.mwms.application.dao.entity;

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

/**
 * <p>
 * 物料跨库迁移记录表
 * </p>
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@TableName("serv_material_migrate_record")
@ApiModel(value="MaterialMigrateRecord对象", description="迁移记录表")
public class MaterialMigrateRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the key to the database's auto-increment, so builders should leave it
     * null before insert.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "物料ID")
    @TableField("MATERIAL_ID")
    private Long materialId;

    @ApiModelProperty(value = "大类ID")
    @TableField("PRIMARY_CATEGORY_ID")
    private Long primaryCategoryId;

    @ApiModelProperty(value = "小类ID")
    @TableField("MINOR_CATEGORY_ID")
    private Long minorCategoryId;

    @ApiModelProperty(value = "原仓库ID")
    @TableField("SOURCE_WAREHOUSE_ID")
    private Long sourceWarehouseId;

    @ApiModelProperty(value = "新仓库ID")
    @TableField("TARGET_WAREHOUSE_ID")
    private Long targetWarehouseId;

    /**
     * Boxed Integer, so an unset quantity is stored as NULL rather than zero.
     */
    @ApiModelProperty(value = "迁移数量")
    @TableField("MIGRATE_QUANTITY")
    private Integer migrateQuantity;

    @ApiModelProperty(value = "原库存剩余量")
    @TableField("SOURCE_STOCK_QUANTITY")
    private Integer sourceStockQuantity;

    @ApiModelProperty(value = "新库存剩余量")
    @TableField("TARGET_STOCK_QUANTITY")
    private Integer targetStockQuantity;

    /**
     * FieldFill.INSERT marks this column for MyBatis-Plus auto-fill on insert, and the same
     * applies to createTime.
     */
    @ApiModelProperty(value = "是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    private Integer isDeleted;

    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Unlike the insert-filled columns, the creator columns carry no fill, so callers must set
     * them or they stay null.
     */
    @ApiModelProperty(value = "创建人")
    @TableField("CREATE_ID")
    private Long createId;

    @ApiModelProperty(value = "创建人名称")
    @TableField("CREATOR")
    private String creator;


}
