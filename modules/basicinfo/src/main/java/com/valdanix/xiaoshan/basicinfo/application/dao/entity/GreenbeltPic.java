/*
 * MyBatis-Plus entity for table basic_greenbelt_pic: each row links one picture, keyed by a string
 * id, to a greenbelt. Lombok supplies accessors, the builder and the constructors.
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

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "GreenbeltPic对象", description = "")
@TableName("basic_greenbelt_pic")
public class GreenbeltPic implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.INPUT means no id is generated, so the caller must set picId before inserting.
     */
    @ApiModelProperty(value = "图片id")
    @TableId(value = "PIC_ID", type = IdType.INPUT)
    private String picId;
    @ApiModelProperty(value = "公园id")
    @TableField("GREENBELT_ID")
    private Long greenbeltId;
    /**
     * Set by the fill handler when the row is inserted, and left untouched on update.
     */
    @ApiModelProperty(value = "是否已被删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    private Integer isDeleted;

    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;
    /**
     * Refilled on every insert and update, while createTime is filled once on insert.
     */
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;


}
