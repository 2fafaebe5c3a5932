/*
 * Minimal staff record for login: id, user name and password only, none of the profile or
 * permission data.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.response;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("登录用户")
public class StaffLoginDTO {
    @ApiModelProperty("id")
    private Long id;
    @ApiModelProperty("用户名")
    private String userName;
    @ApiModelProperty("密码")
    private String password;
}
