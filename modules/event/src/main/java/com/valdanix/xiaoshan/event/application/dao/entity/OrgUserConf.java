/*
 * MyBatis-Plus mapping of serv_org_user_conf rows, which pair an org id with a user id and add a
 * sign value and a deleted flag; the id is database-generated.
 */
package com.valdanix.xiaoshan.event.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@TableName("serv_org_user_conf")
public class OrgUserConf {
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private Integer isDeleted;

    private Integer sign;

    private Long orgId;

    private Long userId;
}
