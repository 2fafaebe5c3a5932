/*
 * Holds one area's ranking figures as a plain value object. The figures are an Integer id, a
 * String name, two Integer counts, seven Double rates and a List of Integer counts, each labelled
 * for the Swagger model through ApiModelProperty. Every field starts null and is filled only
 * through its setter. Nothing is computed or checked here, so any consistency between the counts
 * and the rates rests on whoever fills the object. equals, hashCode and toString all read the same
 * twelve fields through their getters, in one fixed order, so objects with equal field values
 * compare equal and hash alike.
 */
package com.valdanix.xiaoshan.waterenv.api.dto;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class AreaRankDTO {
    /**
     * Swagger labels this as the township id. Being a boxed Integer, it is null until set, and
     * equals, hashCode and toString all accept that null.
     */
    @ApiModelProperty(value = "乡镇id")
    private Integer areaId;

    /**
     * Swagger labels this as the township name. It takes part in equality like every other field,
     * so two rows with the same id but different names are unequal.
     */
    @ApiModelProperty(value = "乡镇名称")
    private String areaName;

    public Integer getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public Integer getFractureSurfaceNum() {
        return fractureSurfaceNum;
    }

    public Integer getSectionComplianceNum() {
        return sectionComplianceNum;
    }

    public Double getSectionComplianceRate() {
        return sectionComplianceRate;
    }

    public Double getOneRate() {
        return oneRate;
    }

    public Double getTwoRate() {
        return twoRate;
    }

    public Double getThreeRate() {
        return threeRate;
    }

    public Double getFourRate() {
        return fourRate;
    }

    public Double getFiveRate() {
        return fiveRate;
    }

    public Double getSixRate() {
        return sixRate;
    }

    /**
     * Returns the stored list itself. A caller that adds to it changes this object's equality and
     * hash code without calling any setter.
     */
    public List<Integer> getNumList() {
        return numList;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setFractureSurfaceNum(Integer fractureSurfaceNum) {
        this.fractureSurfaceNum = fractureSurfaceNum;
    }

    public void setSectionComplianceNum(Integer sectionComplianceNum) {
        this.sectionComplianceNum = sectionComplianceNum;
    }

    public void setSectionComplianceRate(Double sectionComplianceRate) {
        this.sectionComplianceRate = sectionComplianceRate;
    }

    public void setOneRate(Double oneRate) {
        this.oneRate = oneRate;
    }

    public void setTwoRate(Double twoRate) {
        this.twoRate = twoRate;
    }

    public void setThreeRate(Double threeRate) {
        this.threeRate = threeRate;
    }

    public void setFourRate(Double fourRate) {
        this.fourRate = fourRate;
    }

    public void setFiveRate(Double fiveRate) {
        this.fiveRate = fiveRate;
    }

    public void setSixRate(Double sixRate) {
        this.sixRate = sixRate;
    }

    /**
     * Keeps the caller's list reference as given. Later changes the caller makes to that list show
     * up in this object.
     */
    public void setNumList(List<Integer> numList) {
        this.numList = numList;
    }

    /**
     * Stops at the first field that differs, checking fields in declaration order. Each pair is
     * compared null-safely: both null counts as equal, one null as unequal, and otherwise the
     * field's own equals decides. Double.equals compares bit patterns, so NaN equals NaN but 0.0
     * and -0.0 differ.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof AreaRankDTO)) return false;
        final AreaRankDTO other = (AreaRankDTO) o;
        // Asks the other object whether it accepts this one. If a subclass overrides canEqual to
        // reject plain AreaRankDTO instances, equality then fails in both directions, which keeps
        // equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$areaId = this.getAreaId();
        final Object other$areaId = other.getAreaId();
        if (this$areaId == null ? other$areaId != null : !this$areaId.equals(other$areaId)) return false;
        final Object this$areaName = this.getAreaName();
        final Object other$areaName = other.getAreaName();
        if (this$areaName == null ? other$areaName != null : !this$areaName.equals(other$areaName)) return false;
        final Object this$fractureSurfaceNum = this.getFractureSurfaceNum();
        final Object other$fractureSurfaceNum = other.getFractureSurfaceNum();
        if (this$fractureSurfaceNum == null ? other$fractureSurfaceNum != null : !this$fractureSurfaceNum.equals(other$fractureSurfaceNum))
            return false;
        final Object this$sectionComplianceNum = this.getSectionComplianceNum();
        final Object other$sectionComplianceNum = other.getSectionComplianceNum();
        if (this$sectionComplianceNum == null ? other$sectionComplianceNum != null : !this$sectionComplianceNum.equals(other$sectionComplianceNum))
            return false;
        final Object this$sectionComplianceRate = this.getSectionComplianceRate();
        final Object other$sectionComplianceRate = other.getSectionComplianceRate();
        if (this$sectionComplianceRate == null ? other$sectionComplianceRate != null : !this$sectionComplianceRate.equals(other$sectionComplianceRate))
            return false;
        final Object this$oneRate = this.getOneRate();
        final Object other$oneRate = other.getOneRate();
        if (this$oneRate == null ? other$oneRate != null : !this$oneRate.equals(other$oneRate)) return false;
        final Object this$twoRate = this.getTwoRate();
        final Object other$twoRate = other.getTwoRate();
        if (this$twoRate == null ? other$twoRate != null : !this$twoRate.equals(other$twoRate)) return false;
        final Object this$threeRate = this.getThreeRate();
        final Object other$threeRate = other.getThreeRate();
        if (this$threeRate == null ? other$threeRate != null : !this$threeRate.equals(other$threeRate)) return false;
        final Object this$fourRate = this.getFourRate();
        final Object other$fourRate = other.getFourRate();
        if (this$fourRate == null ? other$fourRate != null : !this$fourRate.equals(other$fourRate)) return false;
        final Object this$fiveRate = this.getFiveRate();
        final Object other$fiveRate = other.getFiveRate();
        if (this$fiveRate == null ? other$fiveRate != null : !this$fiveRate.equals(other$fiveRate)) return false;
        final Object this$sixRate = this.getSixRate();
        final Object other$sixRate = other.getSixRate();
        if (this$sixRate == null ? other$sixRate != null : !this$sixRate.equals(other$sixRate)) return false;
        final Object this$numList = this.getNumList();
        final Object other$numList = other.getNumList();
        // List.equals needs the same size and the same elements in the same positions, so a
        // numList of [1, 2] does not equal one of [2, 1].
        if (this$numList == null ? other$numList != null : !this$numList.equals(other$numList)) return false;
        return true;
    }

    /**
     * Accepts any AreaRankDTO, including subclasses. A subclass that adds fields to equals must
     * override this too, or it could compare equal to a base instance.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof AreaRankDTO;

    }

    /**
     * Folds the fields in the same order as equals, using result = result * 59 + field hash, with
     * 43 used for a null field. For example, with areaId 7 the first step gives 1 * 59 + 7 = 66,
     * because an Integer hashes to its own value. Int overflow in later steps wraps silently.
     * Changing any field after the object is used as a HashMap key or HashSet element leaves it
     * under a stale hash.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $areaId = this.getAreaId();
        result = result * PRIME + ($areaId == null ? 43 : $areaId.hashCode());
        final Object $areaName = this.getAreaName();
        result = result * PRIME + ($areaName == null ? 43 : $areaName.hashCode());
        final Object $fractureSurfaceNum = this.getFractureSurfaceNum();
        result = result * PRIME + ($fractureSurfaceNum == null ? 43 : $fractureSurfaceNum.hashCode());
        final Object $sectionComplianceNum = this.getSectionComplianceNum();
        result = result * PRIME + ($sectionComplianceNum == null ? 43 : $sectionComplianceNum.hashCode());
        final Object $sectionComplianceRate = this.getSectionComplianceRate();
        result = result * PRIME + ($sectionComplianceRate == null ? 43 : $sectionComplianceRate.hashCode());
        final Object $oneRate = this.getOneRate();
        result = result * PRIME + ($oneRate == null ? 43 : $oneRate.hashCode());
        final Object $twoRate = this.getTwoRate();
        result = result * PRIME + ($twoRate == null ? 43 : $twoRate.hashCode());
        final Object $threeRate = this.getThreeRate();
        result = result * PRIME + ($threeRate == null ? 43 : $threeRate.hashCode());
        final Object $fourRate = this.getFourRate();
        result = result * PRIME + ($fourRate == null ? 43 : $fourRate.hashCode());
        final Object $fiveRate = this.getFiveRate();
        result = result * PRIME + ($fiveRate == null ? 43 : $fiveRate.hashCode());
        final Object $sixRate = this.getSixRate();
        result = result * PRIME + ($sixRate == null ? 43 : $sixRate.hashCode());
        final Object $numList = this.getNumList();
        result = result * PRIME + ($numList == null ? 43 : $numList.hashCode());
        return result;
    }

    /**
     * Prints all twelve fields in a fixed order, writing null fields as "null" and the list
     * through its own toString, for example numList=[3, 5].
     */
    public String toString() {
        return "AreaRankDTO(areaId=" + this.getAreaId() + ", areaName=" + this.getAreaName() + ", fractureSurfaceNum=" + this.getFractureSurfaceNum() + ", sectionComplianceNum=" + this.getSectionComplianceNum() + ", sectionComplianceRate=" + this.getSectionComplianceRate() + ", oneRate=" + this.getOneRate() + ", twoRate=" + this.getTwoRate() + ", threeRate=" + this.getThreeRate() + ", fourRate=" + this.getFourRate() + ", fiveRate=" + this.getFiveRate() + ", sixRate=" + this.getSixRate() + ", numList=" + this.getNumList() + ")";
    }

    /**
     * Swagger labels this as the number of sections. It is a plain Integer with no range check.
     */
    @ApiModelProperty(value = "断面数量")
    private Integer fractureSurfaceNum;

    /**
     * Swagger labels this as the count of compliant sections. Nothing here keeps it at or below
     * fractureSurfaceNum.
     */
    @ApiModelProperty(value = "断面达标数")
    private Integer sectionComplianceNum;

    /**
     * Swagger labels this as the compliance rate. This class does not derive it from the two
     * counts; it keeps whatever value the setter receives.
     */
    @ApiModelProperty(value = "断面达标率")
    private Double sectionComplianceRate;

    /**
     * The labels run from the class one share through the class six share. The six rates are
     * stored independently and are never checked to add up to any total.
     */
    @ApiModelProperty(value = "一类占比")
    private Double oneRate;

    @ApiModelProperty(value = "二类占比")
    private Double twoRate;

    @ApiModelProperty(value = "三类占比")
    private Double threeRate;

    @ApiModelProperty(value = "四类占比")
    private Double fourRate;

    @ApiModelProperty(value = "五类占比")
    private Double fiveRate;

    @ApiModelProperty(value = "六类占比")
    private Double sixRate;

    /**
     * Swagger labels this as the water-quality count statistics. Element order matters for equals
     * and hashCode.
     */
    @ApiModelProperty(value = "水质数量统计")
    private List<Integer> numList;
}
