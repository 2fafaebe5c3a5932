/*
 * Holds the profile fields of a third-party login account, and Lombok @Data generates the getters,
 * setters, equals, hashCode and toString. The Swagger notes give the meaning of each field.
 */
package com.valdanix.xiaoshan.auth.application.helper.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class GovDingTalkUserInfo {
    @ApiModelProperty("账号id")
    private Long accountId;

    @ApiModelProperty("租户id")
    private Long realmId;

    @ApiModelProperty("租户名")
    private String realmName;

    @ApiModelProperty("姓名")
    private String lastName;

    @ApiModelProperty("昵称")
    private String nickNameCn;

    @ApiModelProperty("登录账号")
    private String account;

    @ApiModelProperty("人员code")
    private String employeeCode;

    @ApiModelProperty("员工在当前企业内的唯一标识")
    private String tenantUserId;

    @ApiModelProperty("账号类型标识")
    private String namespace;

    @ApiModelProperty("应用标识")
    private String clientId;

    /**
     * tenantId and tenantName carry the same notes as realmId and realmName, but nothing links the
     * pairs, so each field must be filled on its own.
     */
    @ApiModelProperty("租户id")
    private Long tenantId;

    @ApiModelProperty("租户名")
    private String tenantName;
}
