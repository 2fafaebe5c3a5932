/*
 * Maps one row of the serv_msg_station_offline_record table for MyBatis-Plus: an entity, given by
 * id and type, with the time it went offline, a message push time, a status code and a collection
 * time. Lombok generates accessors, a builder and both constructors, so a record can be built
 * field by field or all at once.
 */
package com.valdanix.xiaoshan.hms.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * MsgStationOfflineRecord对象
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("serv_msg_station_offline_record")
@ApiModel(value = "MsgStationOfflineRecord对象", description = "")
public class MsgStationOfflineRecord implements Serializable {

    /**
     * Java serialization checks this value when reading an instance back, so changing it makes
     * earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * With IdType.AUTO the key comes from the database's auto-increment column, not from
     * MyBatis-Plus.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    @ApiModelProperty(value = "主键")
    private Long id;

    @TableField("ENTITY_ID")
    @ApiModelProperty(value = "站点id")
    private Long entityId;

    @TableField("ENTITY_TYPE")
    @ApiModelProperty(value = "实体类型")
    private Integer entityType;

    @TableField("START_TIME")
    @ApiModelProperty(value = "离线时间")
    private LocalDateTime startTime;

    @TableField("MSG_PUSH_TIME")
    @ApiModelProperty(value = "消息推送时间")
    private LocalDateTime msgPushTime;

    @TableField("STATUS")
    @ApiModelProperty(value = "状态1在线2离线")
    private Integer status;

    @TableField("COLLECT_TIME")
    @ApiModelProperty(value = "采集时间")
    private LocalDateTime collectTime;

}
