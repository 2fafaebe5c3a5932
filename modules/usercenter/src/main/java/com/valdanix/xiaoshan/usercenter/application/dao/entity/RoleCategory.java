/*
 * MyBatis-Plus entity of a role category; parentId links categories into a tree, and roles point
 * at it through roleCategoryId. RoleCategoryInfo is the response form that nests children and
 * roles. MyBatis-Plus reads skip categories flagged in IS_DELETED.
 */
package com.valdanix.xiaoshan.usercenter.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
@TableName("basic_role_category")
@ApiModel(value = "RoleCategory对象", description = "角色分类表")
public class RoleCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("ID")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("名称")
    @TableField(value = "NAME")
    private String name;

    /**
     * Holds the parent category's id; unlike Resource there is no parentIdPath, so finding all
     * ancestors needs one lookup per level.
     */
    @ApiModelProperty("上级")
    @TableField(value = "PARENT_ID")
    private Long parentId;

    /**
     * Sort key among siblings; an Integer here, where Org uses Long.
     */
    @ApiModelProperty("排序")
    @TableField(value = "ORDER_FIELD")
    private Integer orderField;

    @ApiModelProperty("是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    @ApiModelProperty("创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @ApiModelProperty("更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;
}
