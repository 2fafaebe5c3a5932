/*
 * Maps one row of basic_waterside_deck_pic, linking a picture id to a waterside deck through its
 * numeric id. The MyBatis-Plus annotations bind fields to columns, and Lombok supplies accessors,
 * the builder and both constructors.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.entity;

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

@TableName("basic_waterside_deck_pic")
@ApiModel(value="WatersideDeckPic对象", description="")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class WatersideDeckPic implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Because the id type is INPUT, no key is generated on insert. picId must be filled in by the
     * caller first.
     */
    @ApiModelProperty("图片id")
    @TableId(value = "PIC_ID", type = IdType.INPUT)
    private String picId;

    @ApiModelProperty("清水平台id")
    @TableField("WATERSIDE_DECK_ID")
    private Long watersideDeckId;

    /**
     * Listed for MyBatis-Plus auto-fill on insert only, so later updates leave it unchanged.
     */
    @ApiModelProperty("是否已被删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    private Integer isDeleted;

    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Its INSERT_UPDATE fill makes it eligible for refreshing on every update, not only at
     * creation.
     */
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;


}
