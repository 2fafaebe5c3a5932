/*
 * Maps one row of the serv_org_valid_conf table through MyBatis-Plus: the ID column is filled by
 * database auto-increment and every other field is bound to the upper-case column named in its
 * @TableField. Instances come from setters, the all-args constructor, or the nested builder, whose
 * build() passes its collected values straight to that constructor. Equality and hashing cover all
 * six fields, id included, so an instance with a null id never equals one carrying a database id,
 * even when the other fields match.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@TableName("serv_org_valid_conf")
@ApiModel(value = "OrgValidConf对象", description = "巡查班组配置表")
public class OrgValidConf implements Serializable {

    /**
     * Pinned at 1 so the serialized form does not depend on a computed class hash; a field added
     * later is left null when older serialized data is read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO relies on the database's auto-increment for this column, so new rows are
     * normally inserted with id left null.
     */
    @ApiModelProperty("ID")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("班组名称")
    @TableField("ORG_NAME")
    private String orgName;

    /**
     * Validity dates are plain strings: this class neither parses them nor checks that validDate
     * comes before invalidDate.
     */
    @ApiModelProperty("生效日期")
    @TableField("VALID_DATE")
    private String validDate;

    @ApiModelProperty("失效日期")
    @TableField("INVALID_DATE")
    private String invalidDate;

    @ApiModelProperty("巡查类别")
    @TableField("BUSINESS_TYPE")
    private Integer businessType;

    @ApiModelProperty("排序")
    @TableField("ORDER_FIELD")
    private Integer orderField;

    /**
     * Each call returns a new builder with every field null; any field not set before build()
     * stays null in the result.
     */
    public static OrgValidConfBuilder builder() {
        return new OrgValidConfBuilder();
    }

    public Long getId() {
        return this.id;
    }

    public String getOrgName() {
        return this.orgName;
    }

    public String getValidDate() {
        return this.validDate;
    }

    public String getInvalidDate() {
        return this.invalidDate;
    }

    public Integer getBusinessType() {
        return this.businessType;
    }

    public Integer getOrderField() {
        return this.orderField;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setOrgName(final String orgName) {
        this.orgName = orgName;
    }

    public void setValidDate(final String validDate) {
        this.validDate = validDate;
    }

    public void setInvalidDate(final String invalidDate) {
        this.invalidDate = invalidDate;
    }

    public void setBusinessType(final Integer businessType) {
        this.businessType = businessType;
    }

    public void setOrderField(final Integer orderField) {
        this.orderField = orderField;
    }

    @Override
    public String toString() {
        return "OrgValidConf(id=" + this.getId() + ", orgName=" + this.getOrgName() + ", validDate=" + this.getValidDate() + ", invalidDate=" + this.getInvalidDate() + ", businessType=" + this.getBusinessType() + ", orderField=" + this.getOrderField() + ")";
    }

    /**
     * Same order as hashCode: identity, type, canEqual, then id, businessType, orderField,
     * orgName, validDate and invalidDate, stopping at the first mismatch.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof OrgValidConf)) return false;
        final OrgValidConf other = (OrgValidConf) o;
        // Asking the other object's canEqual keeps equals symmetric when a subclass narrows which
        // types it accepts.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$businessType = this.getBusinessType();
        final Object other$businessType = other.getBusinessType();
        if (this$businessType == null ? other$businessType != null : !this$businessType.equals(other$businessType))
            return false;
        final Object this$orderField = this.getOrderField();
        final Object other$orderField = other.getOrderField();
        if (this$orderField == null ? other$orderField != null : !this$orderField.equals(other$orderField))
            return false;
        final Object this$orgName = this.getOrgName();
        final Object other$orgName = other.getOrgName();
        if (this$orgName == null ? other$orgName != null : !this$orgName.equals(other$orgName)) return false;
        final Object this$validDate = this.getValidDate();
        final Object other$validDate = other.getValidDate();
        if (this$validDate == null ? other$validDate != null : !this$validDate.equals(other$validDate)) return false;
        final Object this$invalidDate = this.getInvalidDate();
        final Object other$invalidDate = other.getInvalidDate();
        if (this$invalidDate == null ? other$invalidDate != null : !this$invalidDate.equals(other$invalidDate))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof OrgValidConf;
    }

    /**
     * Starts at 1 and, for each field, multiplies by 59 and adds the field's hash, or 43 for null;
     * an instance with all six fields null works out to 102, 6061, 357642, 21100921, 1244954382
     * and finally 437864549 after int overflow wraps.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $businessType = this.getBusinessType();
        result = result * PRIME + ($businessType == null ? 43 : $businessType.hashCode());
        final Object $orderField = this.getOrderField();
        result = result * PRIME + ($orderField == null ? 43 : $orderField.hashCode());
        final Object $orgName = this.getOrgName();
        result = result * PRIME + ($orgName == null ? 43 : $orgName.hashCode());
        final Object $validDate = this.getValidDate();
        result = result * PRIME + ($validDate == null ? 43 : $validDate.hashCode());
        final Object $invalidDate = this.getInvalidDate();
        result = result * PRIME + ($invalidDate == null ? 43 : $invalidDate.hashCode());
        return result;
    }

    /**
     * Leaves every field null; it is the form a mapper can create before filling fields through
     * the setters.
     */
    public OrgValidConf() {
    }

    /**
     * Arguments are positional, with validDate and invalidDate as two adjacent Strings, so
     * swapping them compiles without error; the builder avoids this by naming each value.
     */
    public OrgValidConf(final Long id, final String orgName, final String validDate, final String invalidDate, final Integer businessType, final Integer orderField) {
        this.id = id;
        this.orgName = orgName;
        this.validDate = validDate;
        this.invalidDate = invalidDate;
        this.businessType = businessType;
        this.orderField = orderField;
    }

    public static class OrgValidConfBuilder {
        private Long id;
        private String orgName;
        private String validDate;
        private String invalidDate;
        private Integer businessType;
        private Integer orderField;

        /**
         * Package-private, so code outside this package reaches a builder only through
         * OrgValidConf.builder().
         */
        OrgValidConfBuilder() {
        }

        /**
         * Each setter stores the value and returns the same builder, so calls chain; setting a
         * field twice keeps the last value.
         */
        public OrgValidConfBuilder id(final Long id) {
            this.id = id;
            return this;
        }

        public OrgValidConfBuilder orgName(final String orgName) {
            this.orgName = orgName;
            return this;
        }

        public OrgValidConfBuilder validDate(final String validDate) {
            this.validDate = validDate;
            return this;
        }

        public OrgValidConfBuilder invalidDate(final String invalidDate) {
            this.invalidDate = invalidDate;
            return this;
        }

        public OrgValidConfBuilder businessType(final Integer businessType) {
            this.businessType = businessType;
            return this;
        }

        public OrgValidConfBuilder orderField(final Integer orderField) {
            this.orderField = orderField;
            return this;
        }

        /**
         * Can be called more than once; each call returns a new OrgValidConf holding the builder's
         * current values, so later builder changes do not affect objects already built.
         */
        public OrgValidConf build() {
            return new OrgValidConf(id, orgName, validDate, invalidDate, businessType, orderField);
        }

        @Override
        public String toString() {
            // Shows the values collected so far, reading the builder's own fields because it has
            // no getters.
            return "OrgValidConf.OrgValidConfBuilder(id=" + this.id + ", orgName=" + this.orgName + ", validDate=" + this.validDate + ", invalidDate=" + this.invalidDate + ", businessType=" + this.businessType + ", orderField=" + this.orderField + ")";
        }
    }
}
