/*
 * Maps one row of table serv_msg_station_offline_record to a MyBatis-Plus entity; Lombok generates
 * accessors, a builder and both constructors, and equals/hashCode compare only this class's own
 * fields.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.entity;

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
 *  站点离线记录表
 * </p>
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
@TableName("serv_msg_station_offline_record")
@ApiModel(value="MsgStationOfflineRecord对象", description="")
public class MsgStationOfflineRecord implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the database's auto-increment on insert, so leave it null when building a new
     * record.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("站点id")
    @TableField("ENTITY_ID")
    private Long entityId;

    @ApiModelProperty("实体类型")
    @TableField("ENTITY_TYPE")
    private Integer entityType;

    /**
     * LocalDateTime carries no zone, so this, the push time and the collect time must share one
     * zone to compare correctly.
     */
    @ApiModelProperty("离线时间")
    @TableField("START_TIME")
    private LocalDateTime startTime;

    @ApiModelProperty("消息推送时间")
    @TableField("MSG_PUSH_TIME")
    private LocalDateTime msgPushTime;

    @ApiModelProperty("状态1在线2离线")
    @TableField("STATUS")
    private Integer status;

    @ApiModelProperty("采集时间")
    @TableField("COLLECT_TIME")
    private LocalDateTime collectTime;


}
