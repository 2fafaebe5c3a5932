/*
 * Holds an integer area id and name with two long counts as a mutable bean described by Swagger
 * annotations. Setters fill it, and equals, hashCode and toString use all four fields through the
 * getters. Two instances with the same id but different counts are therefore different values.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("镇街分布")
public class FarAreaDisDTO {
    @ApiModelProperty("区域id")
    private Integer areaId;
    @ApiModelProperty("区域名")
    private String areaName;
    /**
     * Both counts are boxed Long values and stay null until set. Callers that add or compare them
     * must handle null themselves, since nothing here defaults them to zero.
     */
    @ApiModelProperty("农污终端数")
    private Long polTerCount;
    @ApiModelProperty("农污泵站数")
    private Long sewPumCount;

    public Integer getAreaId() {
        return this.areaId;
    }

    public String getAreaName() {
        return this.areaName;
    }

    public Long getPolTerCount() {
        return this.polTerCount;
    }

    public Long getSewPumCount() {
        return this.sewPumCount;
    }

    public void setAreaId(final Integer areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(final String areaName) {
        this.areaName = areaName;
    }

    public void setPolTerCount(final Long polTerCount) {
        this.polTerCount = polTerCount;
    }

    public void setSewPumCount(final Long sewPumCount) {
        this.sewPumCount = sewPumCount;
    }

    /**
     * Equality is checked field by field in declaration order. Long.equals compares values, so
     * counts of 128 match across separately boxed instances, where == could fail.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FarAreaDisDTO)) {
            return false;
        }
        final FarAreaDisDTO other = (FarAreaDisDTO) o;
        // Delegating to the other side's canEqual keeps the relation symmetric when subclasses
        // override it.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$areaId = this.getAreaId();
        final Object other$areaId = other.getAreaId();
        if (this$areaId == null ? other$areaId != null : !this$areaId.equals(other$areaId)) {
            return false;
        }
        final Object this$areaName = this.getAreaName();
        final Object other$areaName = other.getAreaName();
        if (this$areaName == null ? other$areaName != null : !this$areaName.equals(other$areaName)) {
            return false;
        }
        final Object this$polTerCount = this.getPolTerCount();
        final Object other$polTerCount = other.getPolTerCount();
        if (this$polTerCount == null ? other$polTerCount != null : !this$polTerCount.equals(other$polTerCount)) {
            return false;
        }
        final Object this$sewPumCount = this.getSewPumCount();
        final Object other$sewPumCount = other.getSewPumCount();
        if (this$sewPumCount == null ? other$sewPumCount != null : !this$sewPumCount.equals(other$sewPumCount)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof FarAreaDisDTO;
    }

    /**
     * Applies result * 59 + fieldHash to each of the four fields, using 43 for null. An all-null
     * instance hashes to 21100921, passing through 102, 6061 and 357642.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $areaId = this.getAreaId();
        result = result * 59 + ($areaId == null ? 43 : $areaId.hashCode());
        final Object $areaName = this.getAreaName();
        result = result * 59 + ($areaName == null ? 43 : $areaName.hashCode());
        final Object $polTerCount = this.getPolTerCount();
        result = result * 59 + ($polTerCount == null ? 43 : $polTerCount.hashCode());
        final Object $sewPumCount = this.getSewPumCount();
        result = result * 59 + ($sewPumCount == null ? 43 : $sewPumCount.hashCode());
        return result;
    }

    /**
     * Prints every field, with unset ones shown as null.
     */
    @Override
    public String toString() {
        return "FarAreaDisDTO(areaId=" + this.getAreaId() + ", areaName=" + this.getAreaName() + ", polTerCount=" + this.getPolTerCount() + ", sewPumCount=" + this.getSewPumCount() + ")";
    }
}
