/*
 * Paged staff query filters. They inherit the paging fields of SearchBase, and Lombok's equals and
 * hashCode include those fields because callSuper is true.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.request;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("人员分页查询")
public class OrgStaffRequest extends SearchBase {
    @ApiModelProperty("名称")
    private String name;
    /**
     * Matches staff in this organisation and in the ones below it.
     */
    @ApiModelProperty("组织id（含下级）")
    private Long orgId;
}
