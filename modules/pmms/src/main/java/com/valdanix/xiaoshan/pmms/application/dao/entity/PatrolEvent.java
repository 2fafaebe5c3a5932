/*
 * MyBatis-Plus mapping of serv_patrol_event with only id, so BaseMapper reads and writes that one
 * column and no other.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("serv_patrol_event")
public class PatrolEvent {
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
}
