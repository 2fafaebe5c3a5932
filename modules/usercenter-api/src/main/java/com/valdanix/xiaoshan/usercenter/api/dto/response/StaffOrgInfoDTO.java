/*
 * Mutable data carrier for one staff member together with their organization and post, with
 * Swagger annotations that describe each field. Identity rests on `id` alone: `equals` and
 * `hashCode` ignore every other field, so records with the same id but different names, phones or
 * org ids count as one in sets and map keys. No constructor is declared, so instances start with
 * every field null and are filled through the setters.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(value = "用户信息实体类")
public class StaffOrgInfoDTO {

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

    @ApiModelProperty("职位名称")
    private String positionName;

    @ApiModelProperty("组织id")
    private Long orgId;

    @ApiModelProperty("岗位类型")
    private Integer postType;

    @ApiModelProperty("岗位类型名称")
    private String postTypeName;

    @ApiModelProperty("排序")
    private Integer orderField;

    @ApiModelProperty("身份证号码")
    private String idCard;

    /**
     * The documented codes 1 and 2 are not enforced anywhere in this class; any Integer, including
     * null, is stored as given.
     */
    @ApiModelProperty("区分类别 1：科长 2：班组负责人")
    private Integer type;

    /**
     * The `getClass` comparison means a subclass instance is never equal to a plain instance. Only
     * `id` is then compared, through `Objects.equals`. For example, two DTOs with id 5 and
     * different names are equal, and two DTOs whose id is still null are also equal to each other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StaffOrgInfoDTO staffDTO = (StaffOrgInfoDTO) o;
        return Objects.equals(id, staffDTO.id);
    }

    /**
     * Hashes only `id` so that it stays consistent with `equals`. A null id hashes to 31, because
     * `Objects.hash` wraps it in a one-element array. Changing `id` after the object is put into a
     * HashSet or HashMap key leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public Long getId() {
        return this.id;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getName() {
        return this.name;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPosition() {
        return this.position;
    }

    public String getPositionName() {
        return this.positionName;
    }

    public Long getOrgId() {
        return this.orgId;
    }

    public Integer getPostType() {
        return this.postType;
    }

    public String getPostTypeName() {
        return this.postTypeName;
    }

    public Integer getOrderField() {
        return this.orderField;
    }

    public String getIdCard() {
        return this.idCard;
    }

    public Integer getType() {
        return this.type;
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

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setPosition(final String position) {
        this.position = position;
    }

    public void setPositionName(final String positionName) {
        this.positionName = positionName;
    }

    public void setOrgId(final Long orgId) {
        this.orgId = orgId;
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

    public void setIdCard(final String idCard) {
        this.idCard = idCard;
    }

    public void setType(final Integer type) {
        this.type = type;
    }

    /**
     * Prints every field through its getter, phone and idCard included, with unset fields shown as
     * the text "null".
     */
    @Override
    public String toString() {
        return "StaffOrgInfoDTO(id=" + this.getId() + ", userName=" + this.getUserName() + ", name=" + this.getName() + ", phone=" + this.getPhone() + ", position=" + this.getPosition() + ", positionName=" + this.getPositionName() + ", orgId=" + this.getOrgId() + ", postType=" + this.getPostType() + ", postTypeName=" + this.getPostTypeName() + ", orderField=" + this.getOrderField() + ", idCard=" + this.getIdCard() + ", type=" + this.getType() + ")";
    }
}
