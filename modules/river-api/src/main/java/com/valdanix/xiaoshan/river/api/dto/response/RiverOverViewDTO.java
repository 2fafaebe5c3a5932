/*
 * Holds a set of summary figures: four Integer counts, a Double rate and an Integer named
 * AvgAuditAging, each with a plain getter and setter. Nothing is computed here; in particular the
 * rate is not derived from the passed and unpassed counts, so callers can set values that
 * disagree. Equality, hashing and toString cover all six fields through the getters, with null
 * treated as a value of its own.
 */
package com.valdanix.xiaoshan.river.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 涉河项目概览
 *
 */
@ApiModel("涉河项目概览")
public class RiverOverViewDTO {

    /**
     * 总申报
     */
    @ApiModelProperty("总申报")
    private Integer generalDeclaration;

    /**
     * 已结案
     */
    @ApiModelProperty("已结案")
    private Integer caseClosed;

    /**
     * 验收通过
     */
    @ApiModelProperty("验收通过")
    private Integer acceptancePassed;

    /**
     * 验收未通过
     */
    @ApiModelProperty("验收未通过")
    private Integer acceptanceUnPassed;

    /**
     * 验收通过率
     */
    @ApiModelProperty("验收通过率")
    private Double acceptancePassedRate;

    /**
     * 平均审批时效
     */
    @ApiModelProperty("平均审批时效")
    private Integer AvgAuditAging;

    public Integer getGeneralDeclaration() {
        return generalDeclaration;
    }

    public Integer getCaseClosed() {
        return caseClosed;
    }

    public Integer getAcceptancePassed() {
        return acceptancePassed;
    }

    public Integer getAcceptanceUnPassed() {
        return acceptanceUnPassed;
    }

    /**
     * Returns whatever Double was set; nothing here checks it against acceptancePassed and
     * acceptanceUnPassed or limits its range.
     */
    public Double getAcceptancePassedRate() {
        return acceptancePassedRate;
    }

    public Integer getAvgAuditAging() {
        return AvgAuditAging;
    }

    public void setGeneralDeclaration(final Integer generalDeclaration) {
        this.generalDeclaration = generalDeclaration;
    }

    public void setCaseClosed(final Integer caseClosed) {
        this.caseClosed = caseClosed;
    }

    public void setAcceptancePassed(final Integer acceptancePassed) {
        this.acceptancePassed = acceptancePassed;
    }

    public void setAcceptanceUnPassed(final Integer acceptanceUnPassed) {
        this.acceptanceUnPassed = acceptanceUnPassed;
    }

    public void setAcceptancePassedRate(final Double acceptancePassedRate) {
        this.acceptancePassedRate = acceptancePassedRate;
    }

    /**
     * The parameter has the same capitalised name as the field, so the this. prefix is required;
     * without it the line would only reassign the parameter.
     */
    public void setAvgAuditAging(final Integer AvgAuditAging) {
        this.AvgAuditAging = AvgAuditAging;
    }

    /**
     * Checks identity, type and canEqual, then compares the six fields null-safely in declaration
     * order, stopping at the first difference.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RiverOverViewDTO)) return false;
        final RiverOverViewDTO other = (RiverOverViewDTO) o;
        if (!other.canEqual(this)) return false;
        final Object this$generalDeclaration = this.getGeneralDeclaration();
        final Object other$generalDeclaration = other.getGeneralDeclaration();
        if (this$generalDeclaration == null ? other$generalDeclaration != null : !this$generalDeclaration.equals(other$generalDeclaration))
            return false;
        final Object this$caseClosed = this.getCaseClosed();
        final Object other$caseClosed = other.getCaseClosed();
        if (this$caseClosed == null ? other$caseClosed != null : !this$caseClosed.equals(other$caseClosed))
            return false;
        final Object this$acceptancePassed = this.getAcceptancePassed();
        final Object other$acceptancePassed = other.getAcceptancePassed();
        if (this$acceptancePassed == null ? other$acceptancePassed != null : !this$acceptancePassed.equals(other$acceptancePassed))
            return false;
        final Object this$acceptanceUnPassed = this.getAcceptanceUnPassed();
        final Object other$acceptanceUnPassed = other.getAcceptanceUnPassed();
        if (this$acceptanceUnPassed == null ? other$acceptanceUnPassed != null : !this$acceptanceUnPassed.equals(other$acceptanceUnPassed))
            return false;
        final Object this$acceptancePassedRate = this.getAcceptancePassedRate();
        final Object other$acceptancePassedRate = other.getAcceptancePassedRate();
        // Double.equals compares bit patterns, so NaN equals NaN here while 0.0 and -0.0 are
        // unequal, unlike the == operator.
        if (this$acceptancePassedRate == null ? other$acceptancePassedRate != null : !this$acceptancePassedRate.equals(other$acceptancePassedRate))
            return false;
        final Object this$AvgAuditAging = this.getAvgAuditAging();
        final Object other$AvgAuditAging = other.getAvgAuditAging();
        if (this$AvgAuditAging == null ? other$AvgAuditAging != null : !this$AvgAuditAging.equals(other$AvgAuditAging))
            return false;
        return true;
    }

    /**
     * Subclasses adding fields would override this so equality stays symmetric across types.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof RiverOverViewDTO;
    }

    @Override
    public int hashCode() {
        // Uses the same fold as the other response classes: multiply by 59, then add the field
        // hash or 43 for null. With every field null it starts 1*59+43=102, then 102*59+43=6061,
        // and so on.
        final int PRIME = 59;
        int result = 1;
        final Object $generalDeclaration = this.getGeneralDeclaration();
        result = result * PRIME + ($generalDeclaration == null ? 43 : $generalDeclaration.hashCode());
        final Object $caseClosed = this.getCaseClosed();
        result = result * PRIME + ($caseClosed == null ? 43 : $caseClosed.hashCode());
        final Object $acceptancePassed = this.getAcceptancePassed();
        result = result * PRIME + ($acceptancePassed == null ? 43 : $acceptancePassed.hashCode());
        final Object $acceptanceUnPassed = this.getAcceptanceUnPassed();
        result = result * PRIME + ($acceptanceUnPassed == null ? 43 : $acceptanceUnPassed.hashCode());
        final Object $acceptancePassedRate = this.getAcceptancePassedRate();
        // Double.hashCode is built from the same bits that Double.equals compares, so NaN and -0.0
        // hash consistently with equals.
        result = result * PRIME + ($acceptancePassedRate == null ? 43 : $acceptancePassedRate.hashCode());
        final Object $AvgAuditAging = this.getAvgAuditAging();
        result = result * PRIME + ($AvgAuditAging == null ? 43 : $AvgAuditAging.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints every field through its getter, with null shown as "null" and the rate in
        // Double's default text form.
        return "RiverOverViewDTO(generalDeclaration=" + this.getGeneralDeclaration() + ", caseClosed=" + this.getCaseClosed() + ", acceptancePassed=" + this.getAcceptancePassed() + ", acceptanceUnPassed=" + this.getAcceptanceUnPassed() + ", acceptancePassedRate=" + this.getAcceptancePassedRate() + ", AvgAuditAging=" + this.getAvgAuditAging() + ")";
    }
}
