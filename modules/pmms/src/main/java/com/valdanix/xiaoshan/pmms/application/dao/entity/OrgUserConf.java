/*
 * MyBatis-Plus row of serv_org_user_conf that links a userId to an orgId with an integer sign. The
 * database assigns the id.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("serv_org_user_conf")
public class OrgUserConf {
    private Long orgId;
    private Integer sign;
    private Long userId;
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
}
