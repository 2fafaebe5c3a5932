/*
 * Holds one camera alarm record as a MyBatis-Plus entity mapped to the EWC_VIDEO_ALARM table, with
 * each field tied to its column by explicit annotations. Lombok supplies accessors,
 * equals/hashCode, a builder and both constructors, and the Swagger annotations describe the
 * fields in generated API docs.
 */
package com.valdanix.xiaoshan.ewc.application.dao.entity;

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
 * 摄像头告警记录表
 */
@TableName("EWC_VIDEO_ALARM")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "VideoAlarm对象", description = "视频告警")
public class VideoAlarm implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns this key on insert (IdType.AUTO), so leave it null when building a new
     * record.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * The underscore field name is kept as written, so Lombok generates getEvent_id/setEvent_id,
     * and the explicit column mapping does not rely on camel-case conversion.
     */
    @ApiModelProperty("事件id")
    @TableField(value = "EVENT_ID")
    private String event_id;

    @ApiModelProperty("点位id")
    @TableField(value = "CAMERA_ID")
    private String camera_id;

    @ApiModelProperty("发生时间")
    @TableField(value = "TIMESTAMP")
    private LocalDateTime timestamp;

    @ApiModelProperty("事件类型")
    @TableField(value = "KIND")
    private Integer kind;

    /**
     * The field name drops the column's _ID suffix, so column-based queries must use PICTURE_ID
     * here and PICTURE_IDS for pictures.
     */
    @ApiModelProperty("事件的图片")
    @TableField(value = "PICTURE_ID")
    private String picture;

    @ApiModelProperty("时间的概要图片")
    @TableField(value = "PICTURE_IDS")
    private String pictures;

    @TableField(value = "CARNUM")
    private String carnum;

    /**
     * Stored as text, so compare it as a string rather than a boolean.
     */
    @ApiModelProperty("是否存在，当这个字段存在并未true时事件结束")
    @TableField(value = "FINISH")
    private String finish;

    /**
     * Left for MyBatis-Plus insert fill, together with createTime.
     */
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    private Integer isDeleted;

    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Refilled on both insert and update.
     */
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    @ApiModelProperty("关联视频告警事件表")
    @TableField(value = "ALARM_EVENT_ID")
    private Long alarmEventId;

    @ApiModelProperty("视频id")
    @TableField(value = "VIDEO_ID")
    private Long videoId;
}
