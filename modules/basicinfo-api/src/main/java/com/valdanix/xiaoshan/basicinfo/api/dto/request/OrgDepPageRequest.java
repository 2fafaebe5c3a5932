/*
 * Paged filter for an organization's departments that adds org and parent-department criteria to
 * the inherited SearchBase fields.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper = false, equals and hashCode compare only the fields declared here and ignore the
 * inherited SearchBase fields.
 */
@EqualsAndHashCode(callSuper = false)
@Data
@ApiModel("组织部门分页")
public class OrgDepPageRequest extends SearchBase {
    @ApiModelProperty("单位id")
    private Long orgId;

    @ApiModelProperty("父部门id,用于查询子部门")
    private Long parentDepId;

    /**
     * Defaults to false here, the opposite of the list request, so only the next level is asked
     * for unless it is set.
     */
    @ApiModelProperty("是否查询所有子部门，true所有子部门 false下一级子部门")
    private Boolean isAll = false;

}
