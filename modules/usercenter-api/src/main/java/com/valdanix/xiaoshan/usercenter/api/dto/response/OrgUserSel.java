/*
 * Node of a combined tree in which organisations and staff appear side by side, told apart by
 * sign.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.response;

import java.util.ArrayList;
import java.util.List;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("组织人员选择")
public class OrgUserSel {
    @ApiModelProperty("id")
    private Long id;
    @ApiModelProperty("名称")
    private String name;
    @ApiModelProperty("类型")
    private String type;
    @ApiModelProperty("上级")
    private Long parentId;
    @ApiModelProperty("父级路径")
    private String parentIdPath;
    /**
     * 1 for an organisation, 2 for a staff member.
     */
    @ApiModelProperty("1组织 2人员")
    private Integer sign;
    /**
     * Starts as an empty ArrayList, so a new node can take children without a null check; the
     * generated setter can still replace it, even with null.
     */
    @ApiModelProperty("下级")
    private List<OrgUserSel> children = new ArrayList<>();
}
