/*
 * Extends the hydrology station DTO with one extra figure, a daily cumulative rainfall, reached
 * through its getter and setter.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import com.valdanix.xiaoshan.hms.api.dto.HydrologyStationDTO;

import io.swagger.annotations.ApiModelProperty;

public class RainSiteDTO extends HydrologyStationDTO {
    /**
     * 日累计雨量
     */
    @ApiModelProperty("日雨累计量")
    private Double dayValue;


    public Double getDayValue() {
        return dayValue;
    }

    public void setDayValue(Double dayValue) {
        this.dayValue = dayValue;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RainSiteDTO)) return false;
        final RainSiteDTO other = (RainSiteDTO) o;
        if (!other.canEqual(this)) return false;
        final Object this$dayValue = this.getDayValue();
        final Object other$dayValue = other.getDayValue();
        if (this$dayValue == null ? other$dayValue != null : !this$dayValue.equals(other$dayValue)) return false;
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof RainSiteDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $dayValue = this.getDayValue();
        result = result * PRIME + ($dayValue == null ? 43 : $dayValue.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "RainSiteDTO(dayValue=" + this.getDayValue() + ")";
    }
}
