/*
 * Grants one role two sets given as id lists: function resources and data permissions.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.request;

import java.util.List;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("角色授权")
public class RolePermissionSaveRequest {
    @ApiModelProperty("角色id")
    private Long roleId;
    @ApiModelProperty("功能权限")
    private List<Long> resourceIds;
    @ApiModelProperty("数据权限")
    private List<Long> dataPermissionIds;
}
