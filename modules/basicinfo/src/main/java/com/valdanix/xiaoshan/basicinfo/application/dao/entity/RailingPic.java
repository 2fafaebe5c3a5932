/*
 * Maps one row of basic_railing_pic, a picture linked to a railing, for MyBatis-Plus, with Lombok
 * supplying accessors, both constructors and a builder. The caller sets picId before an insert.
 * The delete flag and both timestamps are left to the framework's fill step.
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
 * <p>
 * 栏杆图片
 * </p>
 *
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@TableName("basic_railing_pic")
@ApiModel(value="栏杆图片", description="")
public class RailingPic implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.INPUT means MyBatis-Plus generates no key here, so picId must already be set when the
     * row is inserted.
     */
    @ApiModelProperty(value = "图片id")
    @TableId(value = "PIC_ID", type = IdType.INPUT)
    private String picId;

    @ApiModelProperty(value = "栏杆id")
    @TableField("RAILING_ID")
    private Long railingId;

    /**
     * FieldFill.INSERT lets a registered meta-object handler set this flag on insert only; an
     * update writes whatever the entity carries.
     */
    @ApiModelProperty(value = "是否删除")
    @TableField(value = "IS_DELETED",fill = FieldFill.INSERT)
    private Integer isDeleted;

    @TableField(value = "CREATE_TIME",fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * INSERT_UPDATE lets the fill step refresh this on every insert and update, while createTime
     * is filled on insert only.
     */
    @TableField(value = "UPDATE_TIME",fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;
}
