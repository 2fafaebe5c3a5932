/*
 * Pairs a unit id with its name.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.response;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("单位信息")
public class OrgInfoDTO {
    @ApiModelProperty("单位id")
    private Long orgId;
    @ApiModelProperty("单位名称")
    private String orgName;
}
