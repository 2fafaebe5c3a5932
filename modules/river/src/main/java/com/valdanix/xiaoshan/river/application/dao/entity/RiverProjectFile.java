/*
 * MyBatis-Plus entity for table serv_river_project_file. It links a file id to a project id and
 * records the uploader's id and name, a deletion flag and timestamps.
 */
package com.valdanix.xiaoshan.river.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@TableName("serv_river_project_file")
@Data
public class RiverProjectFile {

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @TableField(value = "PROJECT_ID")
    private Long projectId;

    @TableField(value = "IS_DELETED")
    private Integer isDeleted;

    @TableField(value = "CREATE_TIME")
    private LocalDateTime createTime;

    @TableField(value = "UPDATE_TIME")
    private LocalDateTime updateTime;

    /**
     * Only the file id is stored; the file name and path seen in RiverProjectFileDetail are not
     * columns of this table.
     */
    @TableField(value = "FILE_ID")
    private String fileId;

    @TableField(value = "USER_ID")
    private Long userId;

    @TableField(value = "CREATOR_NAME")
    private String creatorName;
}
