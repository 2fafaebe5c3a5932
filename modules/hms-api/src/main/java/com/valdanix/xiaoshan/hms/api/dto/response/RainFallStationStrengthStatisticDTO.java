/*
 * Holds per-band counts for rainfall intensity across six bands, plus a total, as a response bean
 * whose Swagger labels give the band limits. Nothing in the class sorts a reading into a band or
 * keeps total equal to the six counts; the caller sets each count through its setter. equals,
 * hashCode and toString read all seven fields through the getters in the same order, so a new
 * field has to be added to each of them.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "雨量监测站强度统计", description = "")
public class RainFallStationStrengthStatisticDTO {

    /**
     * The band limits exist only as label text. They are shown in API docs, but no code here
     * checks a count against them.
     */
    @ApiModelProperty("强度1，0.0-9.9")
    private Integer num1;

    @ApiModelProperty("强度2，10-24.9")
    private Integer num2;

    @ApiModelProperty("强度3，25,49.9")
    private Integer num3;

    @ApiModelProperty("强度4，50-99.9")
    private Integer num4;

    @ApiModelProperty("强度5，100-249.9")
    private Integer num5;

    /**
     * The top band is open-ended: anything at or above its lower bound counts here.
     */
    @ApiModelProperty("强度6，>=250")
    private Integer num6;

    /**
     * Set on its own; nothing here keeps it equal to the sum of num1 through num6.
     */
    @ApiModelProperty("总数")
    private Integer total;

    public Integer getNum1() {
        return num1;
    }

    public Integer getNum2() {
        return num2;
    }

    public Integer getNum3() {
        return num3;
    }

    public Integer getNum4() {
        return num4;
    }

    public Integer getNum5() {
        return num5;
    }

    public Integer getNum6() {
        return num6;
    }

    public Integer getTotal() {
        return total;
    }

    public void setNum1(Integer num1) {
        this.num1 = num1;
    }

    public void setNum2(Integer num2) {
        this.num2 = num2;
    }

    public void setNum3(Integer num3) {
        this.num3 = num3;
    }

    public void setNum4(Integer num4) {
        this.num4 = num4;
    }

    public void setNum5(Integer num5) {
        this.num5 = num5;
    }

    public void setNum6(Integer num6) {
        this.num6 = num6;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RainFallStationStrengthStatisticDTO)) return false;
        final RainFallStationStrengthStatisticDTO other = (RainFallStationStrengthStatisticDTO) o;
        // Calling the other side's canEqual lets a subclass that overrides it refuse equality with
        // a plain instance, keeping equality symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$num1 = this.getNum1();
        final Object other$num1 = other.getNum1();
        if (this$num1 == null ? other$num1 != null : !this$num1.equals(other$num1)) return false;
        final Object this$num2 = this.getNum2();
        final Object other$num2 = other.getNum2();
        if (this$num2 == null ? other$num2 != null : !this$num2.equals(other$num2)) return false;
        final Object this$num3 = this.getNum3();
        final Object other$num3 = other.getNum3();
        if (this$num3 == null ? other$num3 != null : !this$num3.equals(other$num3)) return false;
        final Object this$num4 = this.getNum4();
        final Object other$num4 = other.getNum4();
        if (this$num4 == null ? other$num4 != null : !this$num4.equals(other$num4)) return false;
        final Object this$num5 = this.getNum5();
        final Object other$num5 = other.getNum5();
        if (this$num5 == null ? other$num5 != null : !this$num5.equals(other$num5)) return false;
        final Object this$num6 = this.getNum6();
        final Object other$num6 = other.getNum6();
        if (this$num6 == null ? other$num6 != null : !this$num6.equals(other$num6)) return false;
        final Object this$total = this.getTotal();
        final Object other$total = other.getTotal();
        if (this$total == null ? other$total != null : !this$total.equals(other$total)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof RainFallStationStrengthStatisticDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $num1 = this.getNum1();
        result = result * PRIME + ($num1 == null ? 43 : $num1.hashCode());
        final Object $num2 = this.getNum2();
        result = result * PRIME + ($num2 == null ? 43 : $num2.hashCode());
        final Object $num3 = this.getNum3();
        result = result * PRIME + ($num3 == null ? 43 : $num3.hashCode());
        final Object $num4 = this.getNum4();
        result = result * PRIME + ($num4 == null ? 43 : $num4.hashCode());
        final Object $num5 = this.getNum5();
        result = result * PRIME + ($num5 == null ? 43 : $num5.hashCode());
        final Object $num6 = this.getNum6();
        result = result * PRIME + ($num6 == null ? 43 : $num6.hashCode());
        final Object $total = this.getTotal();
        result = result * PRIME + ($total == null ? 43 : $total.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null counts are printed as the text null, not as 0.
        return "RainFallStationStrengthStatisticDTO(num1=" + this.getNum1() + ", num2=" + this.getNum2() + ", num3=" + this.getNum3() + ", num4=" + this.getNum4() + ", num5=" + this.getNum5() + ", num6=" + this.getNum6() + ", total=" + this.getTotal() + ")";
    }
}
