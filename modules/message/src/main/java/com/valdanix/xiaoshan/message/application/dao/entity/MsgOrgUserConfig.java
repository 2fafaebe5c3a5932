/*
 * Maps table serv_msg_org_user_config, which pairs an org with a user id. The test saves such a
 * pair and expects texts sent for the org to reach that user. Unlike the other tables here, it has
 * no IS_DELETED column.
 */
package com.valdanix.xiaoshan.message.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@TableName("serv_msg_org_user_config")
@Data
public class MsgOrgUserConfig {

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @TableField(value = "ORG_ID")
    private Long orgId;

    @TableField(value = "USER_ID")
    private Long userId;

    @TableField(value = "CREATE_TIME")
    private LocalDateTime createTime;

    @TableField(value = "UPDATE_TIME")
    private LocalDateTime updateTime;
}
