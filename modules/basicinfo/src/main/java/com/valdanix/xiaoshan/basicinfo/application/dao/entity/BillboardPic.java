/*
 * Maps one row of basic_billboard_pic, tying a picture id to a billboard id, for MyBatis-Plus
 * reads and writes; Lombok supplies accessors, a builder and both constructors, and the fill
 * markers leave the deletion flag and timestamps to a MyBatis-Plus fill handler.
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

/**
 * The builder relies on the all-args constructor, while the no-args one lets MyBatis-Plus create
 * an empty object and then set columns.
 */
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Data
@TableName("basic_billboard_pic")
@ApiModel(value = "BillboardPic对象", description = "")
public class BillboardPic implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "图片id")
    @TableId(value = "PIC_ID", type = IdType.INPUT)
    private String picId;

    @ApiModelProperty(value = "告示牌id")
    @TableField("BILLBOARD_ID")
    private Long billboardId;

    @ApiModelProperty(value = "是否已被删除")
    @TableField(value = "IS_DELETED" , fill = FieldFill.INSERT)
    private Integer isDeleted;

    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;


}
