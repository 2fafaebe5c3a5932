/*
 * Request body for saving a role: name, code, type, category and remark.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.request;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("角色保存")
public class RoleSaveRequest {
    @ApiModelProperty("ID")
    private Long id;
    @ApiModelProperty("名称")
    private String name;
    @ApiModelProperty("编码")
    private String code;
    @ApiModelProperty("类型")
    private Integer type;
    /**
     * Points by id to a role category as carried in RoleCategoryDTO.
     */
    @ApiModelProperty("角色分类")
    private Long roleCategoryId;
    @ApiModelProperty("备注")
    private String remark;
}
