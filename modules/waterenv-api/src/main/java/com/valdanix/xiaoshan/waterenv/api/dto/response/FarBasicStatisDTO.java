/*
 * Carries six long counts and one capacity string as a mutable bean described by Swagger
 * annotations. Setters fill the fields one by one, and getters return them unchanged. Equals,
 * hashCode and toString cover all seven fields in declaration order, so a change to any single
 * count yields a different value and usually a different hash.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("基础统计")
public class FarBasicStatisDTO {
    @ApiModelProperty("农务终端数")
    private Long farPolTerCount;
    @ApiModelProperty("农务泵站数")
    private Long farSewPumCount;
    /**
     * Capacity is kept as a String rather than a number, so equals compares exact text: "100" and
     * "100.0" are unequal. Any arithmetic on it requires the caller to parse it first.
     */
    @ApiModelProperty("设计日处理能力(吨)")
    private String dayCap;
    /**
     * The four monitoring counts are separate boxed Long fields, with no relation enforced among
     * them or to the two totals above. Each may be null until its setter is called.
     */
    @ApiModelProperty("进水水质监测数")
    private Long inWaterQuaCount;
    @ApiModelProperty("出水水质监测数")
    private Long outWaterQuaCount;
    @ApiModelProperty("进水流量监测数")
    private Long inWaterFlowCount;
    @ApiModelProperty("出水流量监测数")
    private Long outWaterFlowCount;

    public Long getFarPolTerCount() {
        return this.farPolTerCount;
    }

    public Long getFarSewPumCount() {
        return this.farSewPumCount;
    }

    public String getDayCap() {
        return this.dayCap;
    }

    public Long getInWaterQuaCount() {
        return this.inWaterQuaCount;
    }

    public Long getOutWaterQuaCount() {
        return this.outWaterQuaCount;
    }

    public Long getInWaterFlowCount() {
        return this.inWaterFlowCount;
    }

    public Long getOutWaterFlowCount() {
        return this.outWaterFlowCount;
    }

    public void setFarPolTerCount(final Long farPolTerCount) {
        this.farPolTerCount = farPolTerCount;
    }

    public void setFarSewPumCount(final Long farSewPumCount) {
        this.farSewPumCount = farSewPumCount;
    }

    public void setDayCap(final String dayCap) {
        this.dayCap = dayCap;
    }

    public void setInWaterQuaCount(final Long inWaterQuaCount) {
        this.inWaterQuaCount = inWaterQuaCount;
    }

    public void setOutWaterQuaCount(final Long outWaterQuaCount) {
        this.outWaterQuaCount = outWaterQuaCount;
    }

    public void setInWaterFlowCount(final Long inWaterFlowCount) {
        this.inWaterFlowCount = inWaterFlowCount;
    }

    public void setOutWaterFlowCount(final Long outWaterFlowCount) {
        this.outWaterFlowCount = outWaterFlowCount;
    }

    /**
     * Checks identity, then type, then the other object's canEqual, then each field pair in turn.
     * Two nulls match, and otherwise the field's own equals decides. The first differing field
     * ends the check with false.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FarBasicStatisDTO)) {
            return false;
        }
        final FarBasicStatisDTO other = (FarBasicStatisDTO) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$farPolTerCount = this.getFarPolTerCount();
        final Object other$farPolTerCount = other.getFarPolTerCount();
        if (this$farPolTerCount == null ? other$farPolTerCount != null : !this$farPolTerCount.equals(other$farPolTerCount)) {
            return false;
        }
        final Object this$farSewPumCount = this.getFarSewPumCount();
        final Object other$farSewPumCount = other.getFarSewPumCount();
        if (this$farSewPumCount == null ? other$farSewPumCount != null : !this$farSewPumCount.equals(other$farSewPumCount)) {
            return false;
        }
        // For dayCap the String comparison is sensitive to case and whitespace, so " 100" and
        // "100" differ.
        final Object this$dayCap = this.getDayCap();
        final Object other$dayCap = other.getDayCap();
        if (this$dayCap == null ? other$dayCap != null : !this$dayCap.equals(other$dayCap)) {
            return false;
        }
        final Object this$inWaterQuaCount = this.getInWaterQuaCount();
        final Object other$inWaterQuaCount = other.getInWaterQuaCount();
        if (this$inWaterQuaCount == null ? other$inWaterQuaCount != null : !this$inWaterQuaCount.equals(other$inWaterQuaCount)) {
            return false;
        }
        final Object this$outWaterQuaCount = this.getOutWaterQuaCount();
        final Object other$outWaterQuaCount = other.getOutWaterQuaCount();
        if (this$outWaterQuaCount == null ? other$outWaterQuaCount != null : !this$outWaterQuaCount.equals(other$outWaterQuaCount)) {
            return false;
        }
        final Object this$inWaterFlowCount = this.getInWaterFlowCount();
        final Object other$inWaterFlowCount = other.getInWaterFlowCount();
        if (this$inWaterFlowCount == null ? other$inWaterFlowCount != null : !this$inWaterFlowCount.equals(other$inWaterFlowCount)) {
            return false;
        }
        final Object this$outWaterFlowCount = this.getOutWaterFlowCount();
        final Object other$outWaterFlowCount = other.getOutWaterFlowCount();
        if (this$outWaterFlowCount == null ? other$outWaterFlowCount != null : !this$outWaterFlowCount.equals(other$outWaterFlowCount)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof FarBasicStatisDTO;
    }

    /**
     * Multiplies the running result by 59 and adds each field's hash, with 43 for null. Int
     * overflow wraps without error: for an all-null instance the value grows to 1244954382 after
     * five fields, wraps to 437864549 after the sixth and ends at 64204658.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $farPolTerCount = this.getFarPolTerCount();
        result = result * 59 + ($farPolTerCount == null ? 43 : $farPolTerCount.hashCode());
        final Object $farSewPumCount = this.getFarSewPumCount();
        result = result * 59 + ($farSewPumCount == null ? 43 : $farSewPumCount.hashCode());
        final Object $dayCap = this.getDayCap();
        result = result * 59 + ($dayCap == null ? 43 : $dayCap.hashCode());
        final Object $inWaterQuaCount = this.getInWaterQuaCount();
        result = result * 59 + ($inWaterQuaCount == null ? 43 : $inWaterQuaCount.hashCode());
        final Object $outWaterQuaCount = this.getOutWaterQuaCount();
        result = result * 59 + ($outWaterQuaCount == null ? 43 : $outWaterQuaCount.hashCode());
        final Object $inWaterFlowCount = this.getInWaterFlowCount();
        result = result * 59 + ($inWaterFlowCount == null ? 43 : $inWaterFlowCount.hashCode());
        final Object $outWaterFlowCount = this.getOutWaterFlowCount();
        result = result * 59 + ($outWaterFlowCount == null ? 43 : $outWaterFlowCount.hashCode());
        return result;
    }

    /**
     * Concatenates every field into one line, printing unset fields as null and dayCap as its raw
     * text.
     */
    @Override
    public String toString() {
        return "FarBasicStatisDTO(farPolTerCount=" + this.getFarPolTerCount() + ", farSewPumCount=" + this.getFarSewPumCount() + ", dayCap=" + this.getDayCap() + ", inWaterQuaCount=" + this.getInWaterQuaCount() + ", outWaterQuaCount=" + this.getOutWaterQuaCount() + ", inWaterFlowCount=" + this.getInWaterFlowCount() + ", outWaterFlowCount=" + this.getOutWaterFlowCount() + ")";
    }
}
