/*
 * Role as exposed by the API, referring to its function and data permissions only by id lists
 * rather than objects; the ids point at Resource and DataPermission rows, and roleCategoryId at a
 * role category.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.response;

import java.util.List;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("角色")
public class RoleDTO {
    @ApiModelProperty("ID")
    private Long id;
    @ApiModelProperty("名称")
    private String name;
    @ApiModelProperty("编码")
    private String code;
    @ApiModelProperty("类型 1超级管理员")
    private Integer type;
    @ApiModelProperty("角色分类")
    private Long roleCategoryId;
    @ApiModelProperty("备注")
    private String remark;
    @ApiModelProperty("功能权限")
    private List<Long> resourceIds;
    @ApiModelProperty("数据权限")
    private List<Long> dataPermissionIds;
}
