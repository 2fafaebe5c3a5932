/*
 * Carries rainfall totals for one rain-monitoring station over trailing windows of 1, 3, 6, 12 and
 * 24 hours, as a mutable response bean whose Swagger annotations supply the labels shown in API
 * docs. Values go in through setters and come out through getters. equals, hashCode and toString
 * all read the five fields through the getters in the same order, so a new field has to be added
 * to all three for equal objects to keep hashing alike.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "雨量监测站按天的统计", description = "")
public class RainFallStationDayStatisticDTO {

    @ApiModelProperty("一小时累计")
    private Double hour1;

    @ApiModelProperty("3小时累计")
    private Double hour3;

    @ApiModelProperty("6小时累计")
    private Double hour6;

    @ApiModelProperty("12小时累计")
    private Double hour12;

    @ApiModelProperty("24小时累计")
    private Double hour24;

    public Double getHour1() {
        return hour1;
    }

    public Double getHour3() {
        return hour3;
    }

    public Double getHour6() {
        return hour6;
    }

    public Double getHour12() {
        return hour12;
    }

    public Double getHour24() {
        return hour24;
    }

    public void setHour1(Double hour1) {
        this.hour1 = hour1;
    }

    public void setHour3(Double hour3) {
        this.hour3 = hour3;
    }

    public void setHour6(Double hour6) {
        this.hour6 = hour6;
    }

    public void setHour12(Double hour12) {
        this.hour12 = hour12;
    }

    public void setHour24(Double hour24) {
        this.hour24 = hour24;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RainFallStationDayStatisticDTO)) return false;
        final RainFallStationDayStatisticDTO other = (RainFallStationDayStatisticDTO) o;
        // Calling the other side's canEqual lets a subclass that overrides it refuse equality with
        // a plain instance, so a.equals(b) and b.equals(a) agree.
        if (!other.canEqual(this)) return false;
        final Object this$hour1 = this.getHour1();
        final Object other$hour1 = other.getHour1();
        if (this$hour1 == null ? other$hour1 != null : !this$hour1.equals(other$hour1)) return false;
        final Object this$hour3 = this.getHour3();
        final Object other$hour3 = other.getHour3();
        if (this$hour3 == null ? other$hour3 != null : !this$hour3.equals(other$hour3)) return false;
        final Object this$hour6 = this.getHour6();
        final Object other$hour6 = other.getHour6();
        if (this$hour6 == null ? other$hour6 != null : !this$hour6.equals(other$hour6)) return false;
        final Object this$hour12 = this.getHour12();
        final Object other$hour12 = other.getHour12();
        if (this$hour12 == null ? other$hour12 != null : !this$hour12.equals(other$hour12)) return false;
        final Object this$hour24 = this.getHour24();
        final Object other$hour24 = other.getHour24();
        if (this$hour24 == null ? other$hour24 != null : !this$hour24.equals(other$hour24)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof RainFallStationDayStatisticDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $hour1 = this.getHour1();
        result = result * PRIME + ($hour1 == null ? 43 : $hour1.hashCode());
        final Object $hour3 = this.getHour3();
        result = result * PRIME + ($hour3 == null ? 43 : $hour3.hashCode());
        final Object $hour6 = this.getHour6();
        result = result * PRIME + ($hour6 == null ? 43 : $hour6.hashCode());
        final Object $hour12 = this.getHour12();
        result = result * PRIME + ($hour12 == null ? 43 : $hour12.hashCode());
        final Object $hour24 = this.getHour24();
        result = result * PRIME + ($hour24 == null ? 43 : $hour24.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields are printed as the text null, for example hour1=null.
        return "RainFallStationDayStatisticDTO(hour1=" + this.getHour1() + ", hour3=" + this.getHour3() + ", hour6=" + this.getHour6() + ", hour12=" + this.getHour12() + ", hour24=" + this.getHour24() + ")";
    }
}
