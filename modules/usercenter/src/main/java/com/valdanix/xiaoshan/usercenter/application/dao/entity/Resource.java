/*
 * MyBatis-Plus entity of one function resource, a menu, function or sub-function entry forming a
 * tree through parentId and assigned to roles through RoleResource rows. ResourceDTO mirrors it
 * for responses without the audit and delete columns. Rows flagged in IS_DELETED are left out of
 * MyBatis-Plus generated reads.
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
@TableName("basic_resource")
@ApiModel(value = "Resource对象", description = "功能权限表")
public class Resource implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * AUTO gives a database-assigned id, written back into the object on insert.
     */
    @ApiModelProperty("ID")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("名称")
    @TableField(value = "NAME")
    private String name;

    @ApiModelProperty("编码")
    @TableField(value = "CODE")
    private String code;

    /**
     * Values follow ResourceTypeEnum's codes; the column is a raw Integer and the enum offers no
     * lookup from it.
     */
    @ApiModelProperty("资源类型 1菜单2功能3子功能")
    @TableField(value = "TYPE")
    private Integer type;

    /**
     * Values follow AuthTypeEnum; PermissionDTO keeps web and app resources in separate lists.
     */
    @ApiModelProperty("端类型 1web 2app")
    @TableField(value = "AUTH_TYPE")
    private Integer authType;

    @ApiModelProperty("地址")
    @TableField(value = "URL")
    private String url;

    @ApiModelProperty("图标")
    @TableField(value = "ICON")
    private String icon;

    @ApiModelProperty("上级")
    @TableField(value = "PARENT_ID")
    private Long parentId;

    @ApiModelProperty("父级路径")
    @TableField(value = "PARENT_ID_PATH")
    private String parentIdPath;

    @ApiModelProperty("排序")
    @TableField(value = "ORDER_FIELD")
    private Integer orderField;

    @ApiModelProperty("是否开放 1开放")
    @TableField(value = "IS_OPEN")
    private Integer isOpen;

    @ApiModelProperty("备注")
    @TableField(value = "REMARK")
    private String remark;

    /**
     * fill marks IS_DELETED and CREATE_TIME for MyBatis-Plus auto-fill on insert; UPDATE_TIME is
     * filled on insert and update.
     */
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
