/*
 * Maps table basic_org_staff: a staff member with USER_NAME, display NAME, PHONE and the ORG_ID of
 * the org it belongs to.
 */
package com.valdanix.xiaoshan.message.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@TableName("basic_org_staff")
@Data
public class OrgStaff {

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @TableField(value = "USER_NAME")
    private String userName;

    @TableField(value = "NAME")
    private String name;

    /**
     * Free text; with "0571-1234" here, the test expects sendOne to answer "电话号码不正确".
     */
    @TableField(value = "PHONE")
    private String phone;

    @TableField(value = "ORG_ID")
    private Long orgId;

    @TableField(value = "AREA_ID")
    private Integer areaId;

    @TableField(value = "IS_DELETED")
    private Integer isDeleted;

    @TableField(value = "CREATE_TIME")
    private LocalDateTime createTime;

    @TableField(value = "UPDATE_TIME")
    private LocalDateTime updateTime;
}
