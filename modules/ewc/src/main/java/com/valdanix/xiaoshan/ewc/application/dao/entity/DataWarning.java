/*
 * Maps serv_data_warning rows, each tying an entity id and type to an auto-increment id that
 * MyBatis-Plus reads back into id after an insert.
 */
package com.valdanix.xiaoshan.ewc.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@TableName("serv_data_warning")
public class DataWarning {
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private Long entityId;

    private Integer entityType;
}
