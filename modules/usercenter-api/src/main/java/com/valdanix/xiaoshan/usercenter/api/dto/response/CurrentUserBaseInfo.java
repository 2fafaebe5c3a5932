/*
 * Short user record for the personal desktop, with identity, contact, position, organisation id
 * and name, and avatar.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.response;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("个人桌面用户信息")
public class CurrentUserBaseInfo {
    @ApiModelProperty("id")
    private Long id;
    @ApiModelProperty("用户名")
    private String userName;
    @ApiModelProperty("名称")
    private String name;
    @ApiModelProperty("联系电话")
    private String phone;
    @ApiModelProperty("职位")
    private String position;
    @ApiModelProperty("组织id")
    private Long orgId;
    @ApiModelProperty("组织名称")
    private String orgName;
    /**
     * Avatar file as a BusinessFileDTO.
     */
    @ApiModelProperty("头像")
    private BusinessFileDTO picture;
}
