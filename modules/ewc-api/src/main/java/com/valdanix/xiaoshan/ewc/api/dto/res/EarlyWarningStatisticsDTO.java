/*
 * Holds warning counts for a statistics response. Going by its API descriptions, the counts fall
 * into a river group (water level, water quality, flow, rainfall and a total) and a pipe-network
 * group (level, flow, water quality and a total). Each field is a boxed Integer set on its own.
 * riverTotal and networkTotal are stored as given and are never computed here from the per-kind
 * counts, so whoever fills the object decides whether they add up. equals, hashCode and toString
 * read every field through its getter in declaration order.
 */
package com.valdanix.xiaoshan.ewc.api.dto.res;

import io.swagger.annotations.ApiModelProperty;

public class EarlyWarningStatisticsDTO {

    /**
     * Stored as supplied: setting the river counts below does not update this total, and a null
     * stays null rather than becoming 0.
     */
    @ApiModelProperty("河道类预警总数")
    private Integer riverTotal;
    @ApiModelProperty("河道水位次数")
    private Integer riverWaterLevelNum;
    @ApiModelProperty("河道水质次数")
    private Integer riverWaterQualityNum;
    @ApiModelProperty("河道流量次数")
    private Integer riverWaterFlowNum;
    @ApiModelProperty("河道雨量次数")
    private Integer riverWaterRainNum;
    /**
     * The network group has no rainfall count, unlike the river group above.
     */
    @ApiModelProperty("管网液位次数")
    private Integer networkWaterLevelNum;
    @ApiModelProperty("管网流量次数")
    private Integer networkWaterFlowNum;
    @ApiModelProperty("管网水质次数")
    private Integer networkWaterQualityNum;
    /**
     * Although it is the network group's total, this field is declared last, so it is the final
     * field folded into hashCode and the last one printed by toString; moving it changes the hash
     * values.
     */
    @ApiModelProperty("管网类预警总数")
    private Integer networkTotal;

    /**
     * Returns the boxed value, which is null until set; unboxing it into an int would then throw
     * NullPointerException.
     */
    public Integer getRiverTotal() {
        return this.riverTotal;
    }

    public Integer getRiverWaterLevelNum() {
        return this.riverWaterLevelNum;
    }

    public Integer getRiverWaterQualityNum() {
        return this.riverWaterQualityNum;
    }

    public Integer getRiverWaterFlowNum() {
        return this.riverWaterFlowNum;
    }

    public Integer getRiverWaterRainNum() {
        return this.riverWaterRainNum;
    }

    public Integer getNetworkWaterLevelNum() {
        return this.networkWaterLevelNum;
    }

    public Integer getNetworkWaterFlowNum() {
        return this.networkWaterFlowNum;
    }

    public Integer getNetworkWaterQualityNum() {
        return this.networkWaterQualityNum;
    }

    public Integer getNetworkTotal() {
        return this.networkTotal;
    }

    public void setRiverTotal(final Integer riverTotal) {
        this.riverTotal = riverTotal;
    }

    public void setRiverWaterLevelNum(final Integer riverWaterLevelNum) {
        this.riverWaterLevelNum = riverWaterLevelNum;
    }

    public void setRiverWaterQualityNum(final Integer riverWaterQualityNum) {
        this.riverWaterQualityNum = riverWaterQualityNum;
    }

    public void setRiverWaterFlowNum(final Integer riverWaterFlowNum) {
        this.riverWaterFlowNum = riverWaterFlowNum;
    }

    public void setRiverWaterRainNum(final Integer riverWaterRainNum) {
        this.riverWaterRainNum = riverWaterRainNum;
    }

    public void setNetworkWaterLevelNum(final Integer networkWaterLevelNum) {
        this.networkWaterLevelNum = networkWaterLevelNum;
    }

    public void setNetworkWaterFlowNum(final Integer networkWaterFlowNum) {
        this.networkWaterFlowNum = networkWaterFlowNum;
    }

    public void setNetworkWaterQualityNum(final Integer networkWaterQualityNum) {
        this.networkWaterQualityNum = networkWaterQualityNum;
    }

    public void setNetworkTotal(final Integer networkTotal) {
        this.networkTotal = networkTotal;
    }

    /**
     * Each count is compared with Integer.equals after a null check, so an unset count equals only
     * another unset count, and 0 never equals null.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof EarlyWarningStatisticsDTO)) return false;
        final EarlyWarningStatisticsDTO other = (EarlyWarningStatisticsDTO) o;
        // Calling canEqual on the other object rejects it when a subclass narrows canEqual, which
        // keeps a.equals(b) and b.equals(a) in agreement.
        if (!other.canEqual(this)) return false;
        final Object this$riverTotal = this.getRiverTotal();
        final Object other$riverTotal = other.getRiverTotal();
        if (this$riverTotal == null ? other$riverTotal != null : !this$riverTotal.equals(other$riverTotal))
            return false;
        final Object this$riverWaterLevelNum = this.getRiverWaterLevelNum();
        final Object other$riverWaterLevelNum = other.getRiverWaterLevelNum();
        if (this$riverWaterLevelNum == null ? other$riverWaterLevelNum != null : !this$riverWaterLevelNum.equals(other$riverWaterLevelNum))
            return false;
        final Object this$riverWaterQualityNum = this.getRiverWaterQualityNum();
        final Object other$riverWaterQualityNum = other.getRiverWaterQualityNum();
        if (this$riverWaterQualityNum == null ? other$riverWaterQualityNum != null : !this$riverWaterQualityNum.equals(other$riverWaterQualityNum))
            return false;
        final Object this$riverWaterFlowNum = this.getRiverWaterFlowNum();
        final Object other$riverWaterFlowNum = other.getRiverWaterFlowNum();
        if (this$riverWaterFlowNum == null ? other$riverWaterFlowNum != null : !this$riverWaterFlowNum.equals(other$riverWaterFlowNum))
            return false;
        final Object this$riverWaterRainNum = this.getRiverWaterRainNum();
        final Object other$riverWaterRainNum = other.getRiverWaterRainNum();
        if (this$riverWaterRainNum == null ? other$riverWaterRainNum != null : !this$riverWaterRainNum.equals(other$riverWaterRainNum))
            return false;
        final Object this$networkWaterLevelNum = this.getNetworkWaterLevelNum();
        final Object other$networkWaterLevelNum = other.getNetworkWaterLevelNum();
        if (this$networkWaterLevelNum == null ? other$networkWaterLevelNum != null : !this$networkWaterLevelNum.equals(other$networkWaterLevelNum))
            return false;
        final Object this$networkWaterFlowNum = this.getNetworkWaterFlowNum();
        final Object other$networkWaterFlowNum = other.getNetworkWaterFlowNum();
        if (this$networkWaterFlowNum == null ? other$networkWaterFlowNum != null : !this$networkWaterFlowNum.equals(other$networkWaterFlowNum))
            return false;
        final Object this$networkWaterQualityNum = this.getNetworkWaterQualityNum();
        final Object other$networkWaterQualityNum = other.getNetworkWaterQualityNum();
        if (this$networkWaterQualityNum == null ? other$networkWaterQualityNum != null : !this$networkWaterQualityNum.equals(other$networkWaterQualityNum))
            return false;
        final Object this$networkTotal = this.getNetworkTotal();
        final Object other$networkTotal = other.getNetworkTotal();
        if (this$networkTotal == null ? other$networkTotal != null : !this$networkTotal.equals(other$networkTotal))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof EarlyWarningStatisticsDTO;
    }

    /**
     * Integer.hashCode is the value itself, so with riverTotal = 3 the first step gives 1*59 + 3 =
     * 62, while a null riverTotal gives 1*59 + 43 = 102. Nine such steps run in declaration order,
     * and the running product wraps on int overflow.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $riverTotal = this.getRiverTotal();
        result = result * PRIME + ($riverTotal == null ? 43 : $riverTotal.hashCode());
        final Object $riverWaterLevelNum = this.getRiverWaterLevelNum();
        result = result * PRIME + ($riverWaterLevelNum == null ? 43 : $riverWaterLevelNum.hashCode());
        final Object $riverWaterQualityNum = this.getRiverWaterQualityNum();
        result = result * PRIME + ($riverWaterQualityNum == null ? 43 : $riverWaterQualityNum.hashCode());
        final Object $riverWaterFlowNum = this.getRiverWaterFlowNum();
        result = result * PRIME + ($riverWaterFlowNum == null ? 43 : $riverWaterFlowNum.hashCode());
        final Object $riverWaterRainNum = this.getRiverWaterRainNum();
        result = result * PRIME + ($riverWaterRainNum == null ? 43 : $riverWaterRainNum.hashCode());
        final Object $networkWaterLevelNum = this.getNetworkWaterLevelNum();
        result = result * PRIME + ($networkWaterLevelNum == null ? 43 : $networkWaterLevelNum.hashCode());
        final Object $networkWaterFlowNum = this.getNetworkWaterFlowNum();
        result = result * PRIME + ($networkWaterFlowNum == null ? 43 : $networkWaterFlowNum.hashCode());
        final Object $networkWaterQualityNum = this.getNetworkWaterQualityNum();
        result = result * PRIME + ($networkWaterQualityNum == null ? 43 : $networkWaterQualityNum.hashCode());
        final Object $networkTotal = this.getNetworkTotal();
        result = result * PRIME + ($networkTotal == null ? 43 : $networkTotal.hashCode());
        return result;
    }

    /**
     * Prints every count through its getter, and unset counts appear as null.
     */
    @Override
    public String toString() {
        return "EarlyWarningStatisticsDTO(riverTotal=" + this.getRiverTotal() + ", riverWaterLevelNum=" + this.getRiverWaterLevelNum() + ", riverWaterQualityNum=" + this.getRiverWaterQualityNum() + ", riverWaterFlowNum=" + this.getRiverWaterFlowNum() + ", riverWaterRainNum=" + this.getRiverWaterRainNum() + ", networkWaterLevelNum=" + this.getNetworkWaterLevelNum() + ", networkWaterFlowNum=" + this.getNetworkWaterFlowNum() + ", networkWaterQualityNum=" + this.getNetworkWaterQualityNum() + ", networkTotal=" + this.getNetworkTotal() + ")";
    }
}
