/*
 * MyBatis-Plus mapping of serv_event_task_export rows: a generated id, idMd5, status, file id and
 * start time; EventTaskExportDTO carries the same fields except start time.
 */
package com.valdanix.xiaoshan.event.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@TableName("serv_event_task_export")
public class EventTaskExport {
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String idMd5;

    private Integer status;

    private String fileId;

    private LocalDateTime startTime;
}
