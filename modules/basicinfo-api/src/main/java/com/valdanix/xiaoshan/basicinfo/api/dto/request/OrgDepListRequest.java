/*
 * Filter for listing an organization's departments, optionally limited to those beneath a given
 * parent department.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("组织部门")
public class OrgDepListRequest {
    @ApiModelProperty("单位id")
    private Long orgId;

    @ApiModelProperty("父部门id,用于查询子部门")
    private Long parentDepId;

    /**
     * Defaults to true, so leaving it unset asks for all nested sub-departments.
     */
    @ApiModelProperty("是否查询所有子部门，true所有子部门 false下一级子部门,默认是true")
    private Boolean isAll = true;
}
