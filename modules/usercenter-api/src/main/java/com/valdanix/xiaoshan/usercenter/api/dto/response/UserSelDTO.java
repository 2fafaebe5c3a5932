/*
 * Smallest user projection, just an id and a name, for pick lists where nothing else is needed.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.response;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("用户选择")
public class UserSelDTO {
    @ApiModelProperty("用户id")
    private Long userId;
    @ApiModelProperty("用户名称")
    private String userName;
}
