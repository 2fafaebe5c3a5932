/*
 * Carries water-saving indicators for an API response as five Integer fields, each set and read
 * through plain accessors with no checks. equals and hashCode compare and hash the same five
 * fields in declaration order, so equal objects always share a hash code. toString prints every
 * field, including null ones, by name.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("抓节水返回")
public class GraspWaterSaveDTO {
    /**
     * Integer holds only whole numbers. The annotated rates can therefore only be whole
     * percentages, such as 8 for eight percent.
     */
    @ApiModelProperty(value = "抓节水-供水管网漏损率（100%）")
    private Integer wastedRate;

    @ApiModelProperty(value = "抓节水-灌溉水有效利用系数（100%）")
    private Integer irrigationWaterRate;

    @ApiModelProperty(value = "抓节水-再生水利用率（100%）")
    private  Integer recycledWaterRate;

    @ApiModelProperty(value = "抓节水-节水型单位创建数（2022）")
    private Integer unitsNum;

    /**
     * Unlike the other fields, this name starts with a capital letter. The accessors are getArea
     * and setArea, and toString labels it Area.
     */
    @ApiModelProperty(value = "抓节水-新增高效节水灌溉面积（2022）")
    private Integer  Area;

    public Integer getWastedRate() {
        return wastedRate;
    }

    public Integer getIrrigationWaterRate() {
        return irrigationWaterRate;
    }

    public Integer getRecycledWaterRate() {
        return recycledWaterRate;
    }

    public Integer getUnitsNum() {
        return unitsNum;
    }

    public Integer getArea() {
        return Area;
    }

    public void setWastedRate(Integer wastedRate) {
        this.wastedRate = wastedRate;
    }

    public void setIrrigationWaterRate(Integer irrigationWaterRate) {
        this.irrigationWaterRate = irrigationWaterRate;
    }

    public void setRecycledWaterRate(Integer recycledWaterRate) {
        this.recycledWaterRate = recycledWaterRate;
    }

    public void setUnitsNum(Integer unitsNum) {
        this.unitsNum = unitsNum;
    }

    /**
     * The parameter has the same name as the field, so the this qualifier is what makes the
     * assignment reach the field rather than the parameter itself.
     */
    public void setArea(Integer Area) {
        this.Area = Area;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GraspWaterSaveDTO)) return false;
        final GraspWaterSaveDTO other = (GraspWaterSaveDTO) o;
        // Asks the other object's canEqual so that a subclass that narrows it keeps equality
        // symmetric in both directions.
        if (!other.canEqual(this)) return false;
        final Object this$wastedRate = this.getWastedRate();
        final Object other$wastedRate = other.getWastedRate();
        if (this$wastedRate == null ? other$wastedRate != null : !this$wastedRate.equals(other$wastedRate))
            return false;
        final Object this$irrigationWaterRate = this.getIrrigationWaterRate();
        final Object other$irrigationWaterRate = other.getIrrigationWaterRate();
        if (this$irrigationWaterRate == null ? other$irrigationWaterRate != null : !this$irrigationWaterRate.equals(other$irrigationWaterRate))
            return false;
        final Object this$recycledWaterRate = this.getRecycledWaterRate();
        final Object other$recycledWaterRate = other.getRecycledWaterRate();
        if (this$recycledWaterRate == null ? other$recycledWaterRate != null : !this$recycledWaterRate.equals(other$recycledWaterRate))
            return false;
        final Object this$unitsNum = this.getUnitsNum();
        final Object other$unitsNum = other.getUnitsNum();
        if (this$unitsNum == null ? other$unitsNum != null : !this$unitsNum.equals(other$unitsNum)) return false;
        final Object this$Area = this.getArea();
        final Object other$Area = other.getArea();
        // Area is the last field checked. Reaching the final return means all five fields matched
        // or were null on both sides.
        if (this$Area == null ? other$Area != null : !this$Area.equals(other$Area)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof GraspWaterSaveDTO;
    }

    @Override
    public int hashCode() {
        // Five steps of result * 59 plus the field hash, with 43 for null. Integer.hashCode is the
        // value itself, so wastedRate = 5 with the rest null starts as 1 * 59 + 5 = 64, then 64 *
        // 59 + 43 = 3819.
        final int PRIME = 59;
        int result = 1;
        final Object $wastedRate = this.getWastedRate();
        result = result * PRIME + ($wastedRate == null ? 43 : $wastedRate.hashCode());
        final Object $irrigationWaterRate = this.getIrrigationWaterRate();
        result = result * PRIME + ($irrigationWaterRate == null ? 43 : $irrigationWaterRate.hashCode());
        final Object $recycledWaterRate = this.getRecycledWaterRate();
        result = result * PRIME + ($recycledWaterRate == null ? 43 : $recycledWaterRate.hashCode());
        final Object $unitsNum = this.getUnitsNum();
        result = result * PRIME + ($unitsNum == null ? 43 : $unitsNum.hashCode());
        final Object $Area = this.getArea();
        result = result * PRIME + ($Area == null ? 43 : $Area.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields appear as the text null. The label for the capitalised field is written as
        // Area, matching the field name.
        return "GraspWaterSaveDTO(wastedRate=" + this.getWastedRate() + ", irrigationWaterRate=" + this.getIrrigationWaterRate() + ", recycledWaterRate=" + this.getRecycledWaterRate() + ", unitsNum=" + this.getUnitsNum() + ", Area=" + this.getArea() + ")";
    }
}
