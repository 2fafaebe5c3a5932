/*
 * Role category with a parent id, so categories form a tree, and a sort order; Lombok generates
 * its accessors.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.request;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("角色分类")
public class RoleCategoryDTO {
    @ApiModelProperty("ID")
    private Long id;
    @ApiModelProperty("名称")
    private String name;
    @ApiModelProperty("上级")
    private Long parentId;
    @ApiModelProperty("排序")
    private Integer orderField;
}
