/*
 * Carries one staff member's data between the usercenter service and its callers. It holds
 * identity and login name, contact and identity-card details, organisation and post, roles, area,
 * and login-security state such as failed attempts, a lock flag and password timestamps. It is a
 * plain mutable bean: deserialisation or mapping code fills it through setters, and callers read
 * it through getters. Equality and hashing rest on id alone, so collections treat records with the
 * same id as one staff member, whatever their other fields hold.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

@ApiModel(value = "人员信息")
public class OrgStaffDTO {
    @ApiModelProperty("id")
    private Long    id;
    @ApiModelProperty("用户名")
    private String  userName;
    @ApiModelProperty("名称")
    private String  name;
    private String  code;
    private Integer sex;
    @ApiModelProperty("联系电话")
    private String  phone;
    @ApiModelProperty("职位")
    private String  position;
    @ApiModelProperty("职位名称")
    private String  positionName;
    @ApiModelProperty("最近一次登录时间")
    private LocalDateTime lastLoginTime;
    @ApiModelProperty("组织id")
    private Long    orgId;
    @ApiModelProperty("组织名称")
    private String  orgName;
    /**
     * Holds several role ids in one list, next to roleName as a single string and roles as
     * structured entries. The setter stores the list it is given and the getter returns that same
     * reference, so later changes to it show up in this object.
     */
    @ApiModelProperty("角色id")
    private List<Long> roleId;
    @ApiModelProperty("角色名称")
    private String  roleName;
    @ApiModelProperty("岗位类型")
    private Integer postType;
    @ApiModelProperty("岗位类型名称")
    private String  postTypeName;
    @ApiModelProperty("排序")
    private Integer orderField;
    @ApiModelProperty("角色")
    private List<RoleDTO> roles;
    @ApiModelProperty("浙政钉用户id")
    private String accountId;
    /**
     * Tenant id paired with accountId; StaffFeignApi.getByPhoneAndAccountId sends this value under
     * the query name telnetId.
     */
    @ApiModelProperty("浙政钉租户id")
    private String telentId;
    /**
     * Integer area id, the same type that getUserNameAreaMap returns for each user name.
     */
    private Integer areaId;
    /**
     * Count of failed attempts, an Integer that stays null until set rather than starting at zero.
     */
    @ApiModelProperty("失败次数")
    private Integer failCount;
    /**
     * Per its annotation, 1 means locked. Being an Integer, null is possible and is a different
     * value from 0, so checks should compare against 1.
     */
    @ApiModelProperty("是否锁定 1锁定")
    private Integer isLocked;
    @ApiModelProperty("锁定时间")
    private LocalDateTime lockedTime;
    @ApiModelProperty("上次密码修改时间")
    private LocalDateTime lastPwdUpdateTime;
    /**
     * Integer flag, like isLocked, so null, 0 and 1 are three distinct states for any caller that
     * tests it.
     */
    @ApiModelProperty("是否需要修改密码")
    private Integer needUpdatePwd;
    @ApiModelProperty("身份证号码")
    private String idCard;

    /**
     * Two records are equal only when they have exactly the same class and the same id. Because
     * getClass is used rather than instanceof, a subclass instance never equals a plain
     * OrgStaffDTO. Objects.equals treats two nulls as equal, so any two records with a null id
     * compare equal, and a HashSet would keep only one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OrgStaffDTO staffDTO = (OrgStaffDTO) o;
        return Objects.equals(id, staffDTO.id);
    }

    /**
     * Hashes the id alone, which keeps it consistent with equals. For example, Objects.hash(5L)
     * gives 31 + 5 = 36, and a null id gives 31.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public Long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public Integer getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getPosition() {
        return position;
    }

    public String getPositionName() {
        return positionName;
    }

    public LocalDateTime getLastLoginTime() {
        return lastLoginTime;
    }

    public Long getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public List<Long> getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public Integer getPostType() {
        return postType;
    }

    public String getPostTypeName() {
        return postTypeName;
    }

    public Integer getOrderField() {
        return orderField;
    }

    public List<RoleDTO> getRoles() {
        return roles;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getTelentId() {
        return telentId;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public Integer getFailCount() {
        return failCount;
    }

    public Integer getIsLocked() {
        return isLocked;
    }

    public LocalDateTime getLockedTime() {
        return lockedTime;
    }

    public LocalDateTime getLastPwdUpdateTime() {
        return lastPwdUpdateTime;
    }

    public Integer getNeedUpdatePwd() {
        return needUpdatePwd;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setSex(final Integer sex) {
        this.sex = sex;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setPosition(final String position) {
        this.position = position;
    }

    public void setPositionName(final String positionName) {
        this.positionName = positionName;
    }

    public void setLastLoginTime(final LocalDateTime lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setOrgId(final Long orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(final String orgName) {
        this.orgName = orgName;
    }

    public void setRoleId(final List<Long> roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(final String roleName) {
        this.roleName = roleName;
    }

    public void setPostType(final Integer postType) {
        this.postType = postType;
    }

    public void setPostTypeName(final String postTypeName) {
        this.postTypeName = postTypeName;
    }

    public void setOrderField(final Integer orderField) {
        this.orderField = orderField;
    }

    public void setRoles(final List<RoleDTO> roles) {
        this.roles = roles;
    }

    public void setAccountId(final String accountId) {
        this.accountId = accountId;
    }

    public void setTelentId(final String telentId) {
        this.telentId = telentId;
    }

    public void setAreaId(final Integer areaId) {
        this.areaId = areaId;
    }

    public void setFailCount(final Integer failCount) {
        this.failCount = failCount;
    }

    public void setIsLocked(final Integer isLocked) {
        this.isLocked = isLocked;
    }

    public void setLockedTime(final LocalDateTime lockedTime) {
        this.lockedTime = lockedTime;
    }

    public void setLastPwdUpdateTime(final LocalDateTime lastPwdUpdateTime) {
        this.lastPwdUpdateTime = lastPwdUpdateTime;
    }

    public void setNeedUpdatePwd(final Integer needUpdatePwd) {
        this.needUpdatePwd = needUpdatePwd;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(final String idCard) {
        this.idCard = idCard;
    }

    /**
     * Builds the text through the getters in field declaration order; idCard does not appear in
     * the output. roles is printed through List.toString, which calls each RoleDTO's own toString.
     */
    @Override
    public String toString() {
        return "OrgStaffDTO(id=" + this.getId() + ", userName=" + this.getUserName() + ", name=" + this.getName() + ", code=" + this.getCode() + ", sex=" + this.getSex() + ", phone=" + this.getPhone() + ", position=" + this.getPosition() + ", positionName=" + this.getPositionName() + ", lastLoginTime=" + this.getLastLoginTime() + ", orgId=" + this.getOrgId() + ", orgName=" + this.getOrgName() + ", roleId=" + this.getRoleId() + ", roleName=" + this.getRoleName() + ", postType=" + this.getPostType() + ", postTypeName=" + this.getPostTypeName() + ", orderField=" + this.getOrderField() + ", roles=" + this.getRoles() + ", accountId=" + this.getAccountId() + ", telentId=" + this.getTelentId() + ", areaId=" + this.getAreaId() + ", failCount=" + this.getFailCount() + ", isLocked=" + this.getIsLocked() + ", lockedTime=" + this.getLockedTime() + ", lastPwdUpdateTime=" + this.getLastPwdUpdateTime() + ", needUpdatePwd=" + this.getNeedUpdatePwd() + ")";
    }
}
