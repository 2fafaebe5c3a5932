/*
 * MyBatis-Plus entity mapped to the far_operate_record table, one row per maintenance record; each
 * field maps to the uppercase column named in its TableField annotation.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.time.LocalDateTime;
import lombok.Data;

/**
 * <p>
 * 农村污水-运维记录
 * </p>
 */
@Data
@TableName("far_operate_record")
@ApiModel(value = "FarOperateRecord对象")
public class FarOperateRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ID uses database auto-increment, so it stays null on insert and MyBatis-Plus writes the
     * generated key back into this field.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty("运维人员")
    @TableField("PERSON_NAME")
    private String personName;

    @ApiModelProperty("开始时间")
    @TableField("START_TIME")
    private LocalDateTime startTime;

    @ApiModelProperty("结束时间")
    @TableField("END_TIME")
    private LocalDateTime endTime;

    /**
     * Patrol length and online hours are stored as text, so any arithmetic on them needs numeric
     * parsing first; compared as strings, "10" sorts before "9".
     */
    @ApiModelProperty("巡视里程(km)")
    @TableField("LENGTH")
    private String length;

    @ApiModelProperty("在线时长(h)")
    @TableField("ON_LINE_TIME")
    private String onLineTime;

    @ApiModelProperty("运维内容")
    @TableField("CONTENT")
    private String content;
}
