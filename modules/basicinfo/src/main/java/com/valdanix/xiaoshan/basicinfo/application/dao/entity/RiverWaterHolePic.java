/*
 * Maps one row of basic_river_water_hole_pic to a picture linked to a water hole through holeId,
 * for MyBatis-Plus, with Lombok accessors and builder. Like the other picture entities, it takes a
 * caller-assigned key and leaves the delete flag and timestamps to the fill step.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * RiverWaterHolePic对象
 * </p>
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@TableName("basic_river_water_hole_pic")
@ApiModel(value="RiverWaterHolePic对象", description="")
public class RiverWaterHolePic implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.INPUT: picId has to be set by the caller before insert.
     */
    @TableId(value = "PIC_ID", type = IdType.INPUT)
    private String picId;

    @TableField("HOLE_ID")
    private Long holeId;

    /**
     * Filled on insert only, by whatever meta-object handler is registered.
     */
    @TableField(value = "IS_DELETED",fill = FieldFill.INSERT)
    private Integer isDeleted;

    @TableField(value = "CREATE_TIME",fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Refilled on every insert and update, unlike createTime.
     */
    @TableField(value = "UPDATE_TIME",fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;
}
