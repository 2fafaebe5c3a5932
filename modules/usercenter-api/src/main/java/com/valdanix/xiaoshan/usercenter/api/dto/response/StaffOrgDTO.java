/*
 * Flattens a user together with one organisation, an administrative area id and that area's level
 * into a single row, without nesting.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.response;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("用户组织")
public class StaffOrgDTO {
    @ApiModelProperty("用户id")
    private Long userId;
    @ApiModelProperty("用户名称")
    private String name;
    @ApiModelProperty("组织名称")
    private String orgName;
    @ApiModelProperty("组织id")
    private Long orgId;
    @ApiModelProperty("行政区域id")
    private Integer areaId;
    @ApiModelProperty("行政区域级别")
    private Integer level;
}
