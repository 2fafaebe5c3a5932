/*
 * Node of the role category tree for responses: children nests further categories and roles lists
 * the roles filed under this one, so one root carries the whole tree.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.response;

import java.util.List;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("角色分类")
public class RoleCategoryInfo {
    @ApiModelProperty("ID")
    private Long id;
    @ApiModelProperty("名称")
    private String name;
    @ApiModelProperty("上级")
    private Long parentId;
    @ApiModelProperty("下级")
    private List<RoleCategoryInfo> children;
    @ApiModelProperty("角色")
    private List<RoleDTO> roles;
}
