/*
 * Bundles a user's permissions for a response: web and app function resources as two separate
 * ResourceDTO lists, plus the data permissions, each list independent of the others.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.response;

import java.util.List;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("权限")
public class PermissionDTO {
    @ApiModelProperty("web功能权限")
    private List<ResourceDTO> functionPermissions;
    @ApiModelProperty("app功能权限")
    private List<ResourceDTO> appFunctionPermissions;
    @ApiModelProperty("数据权限")
    private List<DataPermissionDTO> dataPermissions;
}
