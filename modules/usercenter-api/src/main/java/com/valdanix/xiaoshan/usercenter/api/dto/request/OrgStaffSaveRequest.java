/*
 * Request body for creating or updating a staff member: login name, personal and contact data,
 * organisation, roles, post, sort order, area and ids on an external platform, with Lombok
 * accessors.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.request;

import java.util.List;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("人员保存")
public class OrgStaffSaveRequest {
    @ApiModelProperty("id")
    private Long id;
    @ApiModelProperty("用户名")
    private String userName;
    @ApiModelProperty("名称")
    private String name;
    @ApiModelProperty("编码")
    private String code;
    @ApiModelProperty("性别")
    private Integer sex;
    @ApiModelProperty("联系电话")
    private String phone;
    @ApiModelProperty("职位")
    private String position;
    @ApiModelProperty("组织id")
    private Long orgId;
    /**
     * Holds any number of role ids despite the singular name.
     */
    @ApiModelProperty("角色id")
    private List<Long> roleId;
    @ApiModelProperty("岗位类型")
    private Integer postType;
    @ApiModelProperty("排序")
    private Integer orderField;
    @ApiModelProperty("身份证号码")
    private String idCard;
    @ApiModelProperty("行政区域id")
    private Integer areaId;
    /**
     * Two platform ids, the user id and the tenant id, kept as strings.
     */
    @ApiModelProperty("浙政钉用户id")
    private String accountId;
    @ApiModelProperty("浙政钉租户id")
    private String telentId;
}
