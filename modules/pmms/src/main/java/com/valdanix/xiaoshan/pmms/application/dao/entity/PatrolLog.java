/*
 * MyBatis-Plus row of serv_patrol_log: a text content entry with an integer sign and a creation
 * time. The database assigns the id.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import java.time.LocalDateTime;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("serv_patrol_log")
public class PatrolLog {
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    private LocalDateTime createTime;
    private Integer sign;
    private String content;
}
