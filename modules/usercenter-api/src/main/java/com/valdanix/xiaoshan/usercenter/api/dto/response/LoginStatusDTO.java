/*
 * Login state of one user name: failure count, last failure, lock end, disabled flag and last
 * success.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.response;

import java.time.LocalDateTime;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("登录状态")
public class LoginStatusDTO {
    @ApiModelProperty("主键")
    private Long id;
    @ApiModelProperty("用户名")
    private String userName;
    @ApiModelProperty("登录失败次数")
    private Integer loginFailureNum;
    /**
     * Time of the latest failed login; the times here are LocalDateTime without a zone.
     */
    @ApiModelProperty("最后一次登录失败时间")
    private LocalDateTime lastLoginFailureTime;
    /**
     * End of the disabled period that goes with isDisable.
     */
    @ApiModelProperty("禁用结束时间")
    private LocalDateTime disableEndTime;
    @ApiModelProperty("是否禁用")
    private Integer isDisable;
    @ApiModelProperty("最后一次成功登录的时间")
    private LocalDateTime lastLoginSuccessTime;
}
