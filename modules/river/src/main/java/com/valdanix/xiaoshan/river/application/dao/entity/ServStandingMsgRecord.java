/*
 * MyBatis-Plus entity for table serv_standing_msg_record; each row holds a project id, an integer
 * type, a notify time, and create and update timestamps.
 */
package com.valdanix.xiaoshan.river.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@TableName("serv_standing_msg_record")
@Data
public class ServStandingMsgRecord {

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @TableField(value = "PROJECT_ID")
    private Long projectId;

    @TableField(value = "CREATE_TIME")
    private LocalDateTime createTime;

    @TableField(value = "UPDATE_TIME")
    private LocalDateTime updateTime;

    @TableField(value = "TYPE")
    private Integer type;

    /**
     * notifyTime is kept as text, unlike the LocalDateTime timestamps, so its format is set by
     * whoever writes it.
     */
    @TableField(value = "NOTIFY_TIME")
    private String notifyTime;
}
