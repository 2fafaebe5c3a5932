/*
 * Maps serv_warning_monitor rows, each for an entity's warning item at a collect time. Each holds
 * an isWarning flag, an item status, a cumulative integer, the standard value as text and the id
 * of a warning record.
 */
package com.valdanix.xiaoshan.ewc.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@TableName("serv_warning_monitor")
public class WarningMonitor {
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private Long warningRecordId;

    private Long entityId;

    private Integer warningType;

    private Integer isDeleted;

    private Integer warningItem;

    private Integer warningItemStatus;

    private LocalDateTime collectTime;

    private Integer isWarning;

    private Integer cumulative;

    private String warningItemStandardVal;
}
