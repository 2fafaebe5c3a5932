/*
 * Current user as returned to the app. It has the same staff fields as CurrentStaffDTO, but the
 * organisation is flattened into orgName, orgType, deptId and deptName instead of a nested OrgDTO.
 * It also adds an avatar file. Roles and menu resources are carried as lists.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.response;

import java.time.LocalDateTime;
import java.util.List;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("App当前用户")
public class AppUserInfoDTO {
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
    @ApiModelProperty("岗位类型")
    private Integer postType;
    @ApiModelProperty("行政区域id")
    private Integer areaId;
    @ApiModelProperty("浙政钉用户id")
    private String accountId;
    @ApiModelProperty("浙政钉租户id")
    private String telentId;
    @ApiModelProperty("身份证号码")
    private String idCard;
    @ApiModelProperty("排序")
    private Integer orderField;
    /**
     * Time of the last successful login, as LocalDateTime without a zone.
     */
    @ApiModelProperty("最近一次登录时间")
    private LocalDateTime lastLoginTime;
    /**
     * Integer flag rather than a boolean.
     */
    @ApiModelProperty("是否需要修改密码")
    private Integer needUpdatePwd;
    @ApiModelProperty("单位名称")
    private String orgName;
    /**
     * A string, like the type field of OrgDTO.
     */
    @ApiModelProperty("单位类型")
    private String orgType;
    @ApiModelProperty("部门id")
    private Long deptId;
    @ApiModelProperty("部门名称")
    private String deptName;
    @ApiModelProperty("角色")
    private List<RoleDTO> roles;
    @ApiModelProperty("菜单")
    private List<ResourceDTO> permissions;
    /**
     * Avatar as a BusinessFileDTO with its id, name, size, address and suffix.
     */
    @ApiModelProperty("头像")
    private BusinessFileDTO picture;
}
