/*
 * Maps serv_data_warning_config rows, each giving an entity id and type an enable flag held as
 * text, a message level and a parameter value in text form.
 */
package com.valdanix.xiaoshan.ewc.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@TableName("serv_data_warning_config")
public class DataWarningConfig {
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private Long entityId;

    private Integer entityType;

    private String enable;

    private Integer msgLevel;

    private String paramValue;
}
