/*
 * MyBatis-Plus entity mapped to table serv_in_stock_record, holding one material-flow record: the
 * quantity moved, stock totals, the operator and the material and warehouse it concerns. Lombok
 * generates the accessors, equals and hashCode over these fields only, a builder and both
 * constructors, while the Swagger annotations describe each field for API docs.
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
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 物料流转信息
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
@Builder
@TableName("serv_in_stock_record")
@ApiModel(value = "InStockRecord对象", description = "")
public class InStockRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment key: the database assigns it on insert, so it is left null when building a
     * new record.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("仓储管理")
    @TableField("WMS")
    private Integer wms;

    @ApiModelProperty("创建人")
    @TableField("USER_ID")
    private Long userId;

    @ApiModelProperty("数量")
    @TableField("QUANTITY")
    private Integer quantity;

    @ApiModelProperty("库存总量")
    @TableField("STOCK_QUANTITY")
    private Integer stockQuantity;

    @ApiModelProperty("库存剩余量")
    @TableField("SURPLUS_QUANTITY")
    private Integer surplusQuantity;

    /**
     * Marked for automatic fill on insert only; an update leaves the stored value as it is.
     */
    @ApiModelProperty("操作时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Stores the operator's name as text alongside userId rather than looking it up.
     */
    @ApiModelProperty("操作人员名称（冗余 仅用作删除人员）")
    @TableField("CREATOR")
    private String creator;

    @ApiModelProperty("物料ID")
    @TableField("MATERIAL_ID")
    private Long materialId;

    @ApiModelProperty("仓库ID")
    @TableField("WAREHOUSE_ID")
    private Long warehouseId;

}
