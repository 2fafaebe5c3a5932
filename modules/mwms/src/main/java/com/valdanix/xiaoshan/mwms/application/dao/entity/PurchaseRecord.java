/*
 * Maps one row of the serv_purchase_record table for MyBatis-Plus, recording how many units of a
 * material were purchased into a warehouse and at what time. Lombok generates the accessors,
 * builder and constructors, and the Swagger annotations describe each field in the generated API
 * docs.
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
 * 采购清单
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@EqualsAndHashCode(callSuper = false)
@TableName("serv_purchase_record")
@ApiModel(value="PurchaseRecord对象", description="")
public class PurchaseRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns this key on insert, and MyBatis-Plus writes the generated value back
     * into the field afterwards.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("采购时间")
    @TableField("PURCHASE_TIME")
    private LocalDateTime purchaseTime;

    @ApiModelProperty("物资ID")
    @TableField("MATERIAL_ID")
    private Long materialId;

    @ApiModelProperty("仓库ID")
    @TableField("WAREHOUSE_ID")
    private Long warehouseId;

    @ApiModelProperty("数量")
    @TableField("QUANTITY")
    private Integer quantity;

    @ApiModelProperty("创建时间")
    @TableField(value = "CREATE_TIME" , fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @ApiModelProperty("是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    private Integer isDeleted;


}
