/*
 * Maps one row of the serv_out_stock_material table, tying a material, an out-stock application
 * and a warehouse together with quantity, return count and status, for MyBatis-Plus to read and
 * write. Lombok generates accessors, a builder, both constructors, toString and equals/hashCode
 * over every field. Columns marked FieldStrategy.IGNORED (use time, return time, org name, remark)
 * are written on update even when null, so a null in those fields clears the stored value, while
 * the other columns follow the global strategy. Create time and the deleted flag are marked for
 * automatic fill on insert, and @TableLogic turns deletes into updates of IS_DELETED and filters
 * deleted rows out of queries.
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
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 出库物品表
 * </p>
 */
@Getter
@Setter
@Builder
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@TableName("serv_out_stock_material")
@ApiModel(value = "OutStockMaterial对象", description = "")
public class OutStockMaterial implements Serializable {

    /**
     * Fixed at 1 so that serialized instances keep the same stream identity across recompiles; it
     * has to be changed by hand if the field layout changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * With IdType.AUTO the database's auto-increment column assigns the key, so id stays null
     * until insert and MyBatis-Plus then writes the generated value back into it. Because
     * equals/hashCode include id, an instance's hash changes after insert, so it should not sit in
     * a hash-based collection across that call.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * 物资ID
     */
    @ApiModelProperty(value = "物资ID")
    @TableField("MATERIAL_ID")
    private Long materialId;

    /**
     * 出库单ID
     */
    @ApiModelProperty(value = "出库单ID")
    @TableField("OUT_STOCK_APPLY_ID")
    private Long outStockApplyId;

    /**
     * 仓库ID
     */
    @ApiModelProperty(value = "仓库ID")
    @TableField("WAREHOUSE_ID")
    private Long warehouseId;

    /**
     * 使用时间
     */
    @ApiModelProperty(value = "使用时间")
    @TableField(value = "USE_TIME", strategy = FieldStrategy.IGNORED)
    private String useTime;

    /**
     * 归还时间
     */
    @ApiModelProperty(value = "归还时间")
    @TableField(value = "RETURN_TIME", strategy = FieldStrategy.IGNORED)
    private String returnTime;

    /**
     * 出库类型
     */
    @ApiModelProperty(value = "出库类型")
    @TableField("OUT_STOCK_TYPE")
    private Integer outStockType;

    /**
     * 部门ID
     */
    @ApiModelProperty(value = "部门ID")
    @TableField("ORG_ID")
    private Long orgId;

    /**
     * 部门名称
     */
    @ApiModelProperty(value = "部门名称")
    @TableField(value = "ORG_NAME", strategy = FieldStrategy.IGNORED)
    private String orgName;

    /**
     * 数量
     */
    @ApiModelProperty(value = "数量")
    @TableField("QUANTITY")
    private Integer quantity;

    /**
     * 备注
     */
    @ApiModelProperty(value = "备注")
    @TableField(value = "REMARK", strategy = FieldStrategy.IGNORED)
    private String remark;

    /**
     * 创建人
     */
    @ApiModelProperty(value = "创建人")
    @TableField("CREATOR")
    private Long creator;

    /**
     * 归还数量
     */
    @ApiModelProperty(value = "归还数量")
    @TableField("RETURN_NUM")
    private Integer returnNum;

    /**
     * 状态
     */
    @ApiModelProperty(value = "状态")
    @TableField("STATUS")
    private Integer status;

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME",fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * 是否删除
     */
    @ApiModelProperty(value = "是否删除")
    @TableLogic
    @TableField(value = "IS_DELETED",fill = FieldFill.INSERT)
    private Integer isDeleted;


}
