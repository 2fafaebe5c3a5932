/*
 * Maps table serv_message_type_config, whose rows pair a TYPE and WARNING_MSG_TYPE with a STATUS
 * switch; the test reads them through /messageTypeConfig/list and sets STATUS through
 * /messageTypeConfig/updateStatus.
 */
package com.valdanix.xiaoshan.message.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@TableName("serv_message_type_config")
@Data
public class MessageTypeConfig {

    /**
     * Filled by the database on insert and written back by MyBatis-Plus.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @TableField(value = "TYPE")
    private Integer type;

    @TableField(value = "WARNING_MSG_TYPE")
    private Integer warningMsgType;

    @TableField(value = "STATUS")
    private Integer status;

    @TableField(value = "IS_DELETED")
    private Integer isDeleted;

    @TableField(value = "CREATE_TIME")
    private LocalDateTime createTime;

    @TableField(value = "UPDATE_TIME")
    private LocalDateTime updateTime;
}
