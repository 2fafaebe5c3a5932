/*
 * Carries a yes/no decision for the section-chief confirmation setting of the record with the
 * given id. Both fields are @NotNull, which applies only when a validator checks the object.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

@ApiModel(value = "科长确认班组配置请求实体")
public class SectionChiefConfRequest {

    @ApiModelProperty(value = "ID")
    @NotNull(message = "ID不可为空")
    private Long id;

    /**
     * 1 means yes and 0 means no. Any other integer passes validation, because only null is
     * rejected.
     */
    @ApiModelProperty(value = "是否确认 1：是 0：否")
    @NotNull(message = "是否确认不可为空")
    private Integer isConfirmed;

    public Long getId() {
        return id;
    }

    public Integer getIsConfirmed() {
        return isConfirmed;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setIsConfirmed(final Integer isConfirmed) {
        this.isConfirmed = isConfirmed;
    }

    /**
     * Equal only when both id and isConfirmed match, with nulls matching nulls. Calling canEqual
     * keeps the result symmetric for subclasses.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SectionChiefConfRequest)) {
            return false;
        }
        final SectionChiefConfRequest other = (SectionChiefConfRequest)o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        final Object this$isConfirmed = this.getIsConfirmed();
        final Object other$isConfirmed = other.getIsConfirmed();
        if (this$isConfirmed == null ? other$isConfirmed != null : !this$isConfirmed.equals(other$isConfirmed)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SectionChiefConfRequest;
    }

    /**
     * Example: an id of 5 with isConfirmed 1 gives (1*59+5)*59+1 = 3777. With both fields null,
     * the result is (1*59+43)*59+43 = 6061.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $isConfirmed = this.getIsConfirmed();
        result = result * PRIME + ($isConfirmed == null ? 43 : $isConfirmed.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SectionChiefConfRequest(id=" + this.getId() + ", isConfirmed=" + this.getIsConfirmed() + ")";
    }
}
