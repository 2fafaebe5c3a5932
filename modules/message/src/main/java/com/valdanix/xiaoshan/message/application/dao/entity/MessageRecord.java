/*
 * Maps table serv_message_record for MyBatis-Plus, with Lombok's @Data generating getters,
 * setters, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.message.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@TableName("serv_message_record")
@Data
public class MessageRecord {

    /**
     * The database assigns the id on insert (IdType.AUTO), and MyBatis-Plus writes the new id back
     * into this field.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @TableField(value = "TYPE")
    private Integer type;

    @TableField(value = "RECEIVER_STAFF_ID")
    private Long receiverStaffId;

    @TableField(value = "CONTENT")
    private String content;

    @TableField(value = "IS_DELETED")
    private Integer isDeleted;

    @TableField(value = "CREATE_TIME")
    private LocalDateTime createTime;

    @TableField(value = "UPDATE_TIME")
    private LocalDateTime updateTime;
}
