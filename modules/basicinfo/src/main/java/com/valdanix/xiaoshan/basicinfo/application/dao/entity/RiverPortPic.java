/*
 * Maps one row of basic_river_port_pic, a picture linked to a river port by riverPortId, for
 * MyBatis-Plus, with Lombok generating accessors, constructors and a builder. The key is supplied
 * by the caller rather than generated. The delete flag and timestamps are filled by the
 * framework's fill step.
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
 * 河埠头图片
 * </p>
 *
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@TableName("basic_river_port_pic")
@ApiModel(value="河埠头图片", description="")
public class RiverPortPic implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With IdType.INPUT the key is not generated, so callers assign picId before inserting.
     */
    @ApiModelProperty(value = "图片id")
    @TableId(value = "PIC_ID", type = IdType.INPUT)
    private String picId;

    @ApiModelProperty(value = "河埠头id")
    @TableField("RIVER_PORT_ID")
    private Long riverPortId;

    /**
     * Filled only on insert through FieldFill.INSERT, so a handler can set the default delete
     * state for new rows.
     */
    @ApiModelProperty(value = "是否删除")
    @TableField(value = "IS_DELETED",fill = FieldFill.INSERT)
    private Integer isDeleted;

    @TableField(value = "CREATE_TIME",fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Filled on both insert and update, so it tracks the latest write while createTime keeps the
     * insert time.
     */
    @TableField(value = "UPDATE_TIME",fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;
}
