/*
 * Maps one row of basic_walk_road_pic, tying a picture id to a walk road by its numeric id. Lombok
 * generates the accessors, a builder and both constructors, and MyBatis-Plus reads the annotations
 * to bind each field to its column.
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
 * 游步道图片
 * </p>
 *
 */
@TableName("basic_walk_road_pic")
@ApiModel(value="游步道图片", description="")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class WalkRoadPic implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id type is INPUT, so MyBatis-Plus generates no key. The caller must set picId before
     * inserting.
     */
    @ApiModelProperty("图片id")
    @TableId(value = "PIC_ID", type = IdType.INPUT)
    private String picId;

    @ApiModelProperty("游步道id")
    @TableField("WALK_ROAD_ID")
    private Long walkRoadId;

    /**
     * INSERT fill marks this for MyBatis-Plus automatic filling only when the row is inserted,
     * never on update.
     */
    @ApiModelProperty("是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    private Integer isDeleted;

    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Unlike createTime, this is marked for filling on both insert and update.
     */
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;


}
