/*
 * MyBatis-Plus entity for sys_operate_log: each field maps to the upper-case column named in its
 * annotation, and the logging test reads and deletes these rows by ACCOUNT.
 */
package com.valdanix.xiaoshan.logging.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 系统操作日志表
 */
@Data
@TableName("sys_operate_log")
public class OperateLog {

    /**
     * AUTO leaves the key to the database's auto-increment.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @TableField(value = "STAFF_ID")
    private Long staffId;

    @TableField(value = "ACCOUNT")
    private String account;

    @TableField(value = "TYPE")
    private Integer type;

    @TableField(value = "BUSINESS_MODEL")
    private Integer businessModel;

    @TableField(value = "ACTION")
    private String action;

    @TableField(value = "MESSAGE")
    private String message;

    @TableField(value = "URL")
    private String url;

    @TableField(value = "IP")
    private String ip;

    @TableField(value = "IS_FAIL")
    private Integer isFail;

    /**
     * NEVER keeps this column out of inserts, so a value set here is not written and the stored
     * time comes from the database.
     */
    @TableField(value = "CREATE_TIME", insertStrategy = com.baomidou.mybatisplus.annotation.FieldStrategy.NEVER)
    private LocalDateTime createTime;
}
