/*
 * MyBatis-Plus row of serv_patrol_user_config that assigns a userId to an entityId for one
 * patrolBusinessType. The database assigns the id.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("serv_patrol_user_config")
public class PatrolUserConfig {
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    private Integer patrolBusinessType;
    private Long entityId;
    private Long userId;
}
