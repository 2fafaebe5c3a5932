/*
 * MyBatis-Plus mapping of serv_event_time_limit rows: a duration, a level with its own level
 * duration, and a deleted flag, keyed by a generated id.
 */
package com.valdanix.xiaoshan.event.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@TableName("serv_event_time_limit")
public class EventTimeLimit {
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private Integer isDeleted;

    private Integer duration;

    private Integer level;

    private Integer levelDuration;
}
