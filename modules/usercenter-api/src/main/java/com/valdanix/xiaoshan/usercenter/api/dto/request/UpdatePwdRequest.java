/*
 * Password change request holding the old password and the new one entered twice, as plain string
 * fields.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.request;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("修改密码")
public class UpdatePwdRequest {
    @ApiModelProperty("旧密码")
    private String oldPwd;
    @ApiModelProperty("新密码")
    private String newPwd;
    @ApiModelProperty("确认密码")
    private String confirmPwd;
}
