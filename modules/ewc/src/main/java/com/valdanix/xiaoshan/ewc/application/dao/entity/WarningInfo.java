/*
 * Maps serv_warning_info rows, one per warning on an entity. Each holds status, warning type and
 * message level, start, last, end and creation times, the trigger value and real value, and a
 * code. It also keeps the entity name, content, an existEvent flag and a video event id kept as
 * text.
 */
package com.valdanix.xiaoshan.ewc.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@TableName("serv_warning_info")
public class WarningInfo {
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private Long entityId;

    private Integer entityType;

    private Integer status;

    private String videoEventId;

    private Double value;

    private Double realValue;

    private Integer warningType;

    private LocalDateTime startTime;

    private Integer msgLevel;

    private LocalDateTime createTime;

    private Integer existEvent;

    private LocalDateTime endTime;

    private LocalDateTime lastTime;

    private String code;

    private String entityName;

    private String content;
}
