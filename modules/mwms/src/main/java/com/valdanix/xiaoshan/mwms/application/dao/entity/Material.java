/*
 * Maps one row of the serv_material table to a MyBatis-Plus entity, with Lombok generating
 * accessors, a builder and both constructors. Each field's column comes from its annotation rather
 * than its name, so renaming a field leaves the stored column unchanged. The deleted flag and both
 * timestamps are marked for automatic fill on write.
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
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("serv_material")
@ApiModel(value = "Material对象", description = "")
public class Material implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns the key on insert, so id stays null on a built object until it is
     * saved.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "物资小类ID")
    @TableField("MINOR_CATEGORY_ID")
    private Long minorCategoryId;

    @ApiModelProperty(value = "物料编码")
    @TableField("CODE")
    private String code;

    @ApiModelProperty(value = "物料名称")
    @TableField("NAME")
    private String name;

    @ApiModelProperty(value = "名称首字母缩略")
    @TableField("ACRONYM")
    private String acronym;

    @ApiModelProperty(value = "品牌")
    @TableField(value = "BRAND", strategy = FieldStrategy.IGNORED)
    private String brand;

    @ApiModelProperty(value = "规格型号")
    @TableField("SPECIFICATIONS")
    private String specifications;

    @ApiModelProperty(value = "计量单位")
    @TableField("MEASURE_UNIT")
    private String measureUnit;

    @ApiModelProperty(value = "实物图片")
    @TableField(value = "PIC", strategy = FieldStrategy.IGNORED)
    private String pic;

    @ApiModelProperty(value = "是否固定资产")
    @TableField("IS_FIXED_ASSETS")
    private Integer isFixedAssets;

    @ApiModelProperty(value = "全拼")
    @TableField("CHINESE_PHONETIC")
    private String chinesePhonetic;

    @ApiModelProperty(value = "是否是消耗品")
    @TableField("IS_CONSUMABLES")
    private Integer isConsumables;

    @ApiModelProperty(value = "是否删除")
    @TableLogic//删除走更新操作
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    private Integer isDeleted;

    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @ApiModelProperty(value = "更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

}
