/*
 * Maps one row of the basic_login_status table through MyBatis-Plus, keeping a user name with its
 * login failure count, the time of the last failure, the time of the last success, a disable flag
 * and the end time of that disable. Lombok generates the accessors, equals/hashCode, a builder and
 * both constructors, so rows can be built field by field or read back by the mapper. The database
 * assigns the id on insert, because the key uses IdType.AUTO.
 */
package com.valdanix.xiaoshan.usercenter.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 *
 * 登录状态表
 */

@AllArgsConstructor
@Data
@TableName("basic_login_status")
@ApiModel(value = "LoginStatus对象", description = "登录状态表")
@Builder
@NoArgsConstructor
public class LoginStatus implements Serializable {
    /**
     * Java serialization compares this fixed value when reading an object back, and a mismatch
     * makes it fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * 用户名
     */
    @ApiModelProperty(value = "用户名")
    @TableField(value = "USER_NAME")
    private String userName;

    /**
     * 登录失败次数
     */
    @ApiModelProperty(value = "登录失败次数")
    @TableField(value = "LOGIN_FAILURE_NUM")
    private Integer loginFailureNum;

    /**
     * 最后一次登录失败时间
     */
    @ApiModelProperty(value = "最后一次登录失败时间")
    @TableField(value = "LAST_LOGIN_FAILURE_TIME")
    private LocalDateTime lastLoginFailureTime;

    /**
     * 禁用结束时间
     */
    @ApiModelProperty(value = "禁用结束时间")
    @TableField(value = "DISABLE_END_TIME")
    private LocalDateTime disableEndTime;

    /**
     * 是否禁用
     */
    @ApiModelProperty(value = "是否禁用")
    @TableField(value = "IS_DISABLE")
    private Integer isDisable;

    /**
     * 最后一次成功登录的时间
     */
    @ApiModelProperty(value = "最后一次成功登录的时间")
    @TableField(value = "LAST_LOGIN_SUCCESS_TIME")
    private LocalDateTime lastLoginSuccessTime;
}
