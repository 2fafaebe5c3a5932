/*
 * MyBatis-Plus mapping of serv_event_task_file rows, which tie an event id to a file id with a
 * status and a start time under a database-generated id.
 */
package com.valdanix.xiaoshan.event.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@TableName("serv_event_task_file")
public class EventTaskFile {
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private Long eventId;

    private String fileId;

    private Integer status;

    private LocalDateTime startTime;
}
