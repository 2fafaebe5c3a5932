/*
 * Maps serv_warning_config rows keyed by entity id and type, warning type and source, with an
 * isDeleted flag; serv_warning_config_item rows refer to them through config_id.
 */
package com.valdanix.xiaoshan.ewc.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@TableName("serv_warning_config")
public class WarningConfig {
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private Integer warningType;

    private Integer isDeleted;

    private Long entityId;

    private Integer entityType;

    private Integer fromType;
}
