/*
 * Maps one row of basic_park_road_pic, tying a picture id to a park road, with Lombok supplying
 * accessors, a builder and both constructors. The deletion flag and the two timestamps are marked
 * for MyBatis-Plus auto-fill.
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
 * 园路图片
 * </p>
 */
@Data
@TableName("basic_park_road_pic")
@ApiModel(value = "园路图片", description = "")
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class ParkRoadPic implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.INPUT means MyBatis-Plus does not generate this key, so picId must be set before an
     * insert.
     */
    @ApiModelProperty(value = "图片id")
    @TableId(value = "PIC_ID", type = IdType.INPUT)
    private String picId;

    /**
     * Holds the id of the park road this picture belongs to.
     */
    @ApiModelProperty(value = "园路id")
    @TableField(value = "PARK_ROAD_ID")
    private Long parkRoadId;

    /**
     * Marked for fill only on insert, so later updates leave it to the caller.
     */
    @ApiModelProperty(value = "是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    private Integer isDeleted;

    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Marked for fill on both insert and update, unlike createTime, which is filled only on
     * insert.
     */
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;


}
