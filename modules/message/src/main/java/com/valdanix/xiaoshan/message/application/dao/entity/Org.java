/*
 * Maps table basic_org, an org tree held both as PARENT_ID and as the PARENT_ID_PATH string; the
 * test's top-level org uses parent 0 and path "/0/".
 */
package com.valdanix.xiaoshan.message.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@TableName("basic_org")
@Data
public class Org {

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @TableField(value = "NAME")
    private String name;

    /**
     * TYPE is a String here, while every other entity's TYPE is an Integer; the test stores ":5:"
     * and copies it unchanged into the stubbed OrgDTO.
     */
    @TableField(value = "TYPE")
    private String type;

    @TableField(value = "PARENT_ID")
    private Long parentId;

    @TableField(value = "PARENT_ID_PATH")
    private String parentIdPath;

    @TableField(value = "ORDER_FIELD")
    private Long orderField;

    @TableField(value = "SIGN")
    private Integer sign;

    @TableField(value = "AREA_ID")
    private Integer areaId;

    @TableField(value = "IS_DELETED")
    private Integer isDeleted;

    @TableField(value = "CREATE_TIME")
    private LocalDateTime createTime;

    @TableField(value = "UPDATE_TIME")
    private LocalDateTime updateTime;
}
