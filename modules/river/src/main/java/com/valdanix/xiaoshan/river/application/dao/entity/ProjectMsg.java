/*
 * MyBatis-Plus entity for table serv_project_msg, with each field mapped to an upper-case column.
 * It links a record to a project by id and carries a status, a type, a deletion flag, timestamps
 * and a staff id.
 */
package com.valdanix.xiaoshan.river.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@TableName("serv_project_msg")
@Data
public class ProjectMsg {

    /**
     * IdType.AUTO leaves the key to the database's auto-increment, so id is left null when
     * inserting.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @TableField(value = "PROJECT_ID")
    private Long projectId;

    @TableField(value = "STATUS")
    private Integer status;

    @TableField(value = "TYPE")
    private Integer type;

    @TableField(value = "IS_DELETED")
    private Integer isDeleted;

    @TableField(value = "CREATE_TIME")
    private LocalDateTime createTime;

    @TableField(value = "UPDATE_TIME")
    private LocalDateTime updateTime;

    /**
     * staffId is a String, unlike the Long user ids held elsewhere, so values must be converted
     * when matching them.
     */
    @TableField(value = "STAFF_ID")
    private String staffId;
}
