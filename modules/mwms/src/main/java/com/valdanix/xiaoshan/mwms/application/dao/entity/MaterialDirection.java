/*
 * Maps one row of serv_material_direction: a usage direction attached to an outbound stock
 * material record, with the quantity used and the quantity returned. It uses the same Lombok and
 * MyBatis-Plus mapping style as the material entity.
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

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("serv_material_direction")
@ApiModel(value = "MaterialDirection对象", description = "")
public class MaterialDirection implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "出库物资关联ID")
    @TableField("OUT_STOCK_MATERIAL_ID")
    private Long outStockMaterialId;

    @ApiModelProperty(value = "使用方向")
    @TableField("USE_DIRECTION")
    private String useDirection;

    @ApiModelProperty(value = "出库使用数量")
    @TableField("USE_QUANTITY")
    private Integer useQuantity;

    @ApiModelProperty(value = "归还数量")
    @TableField("RETURN_QUANTITY")
    private Integer returnQuantity;

    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Unlike Material, this flag has no logical-delete annotation, so mapper deletes remove rows
     * and queries do not filter on it.
     */
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    private Integer isDeleted;


}
