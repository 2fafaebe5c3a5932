/*
 * Holds a drainage summary for an API response: counts as Integers, a drainage standard as text,
 * and two pump capacities as Doubles. The setters store values as given, with no checks, and every
 * field stays null until it is set. equals, hashCode and toString all walk the same eight fields
 * in declaration order. Because equals and hashCode read the same fields, equal objects share a
 * hash code, and the printed form lists the fields in a fixed order.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("排涝水返回")
public class DrainageWaterDTO {

    @ApiModelProperty(value = "水位站个数")
    private Integer waterLevelStationNum;

    /**
     * Whole years only, since the type is Integer. When unset it stays null, and equals and
     * hashCode treat null as a distinct value rather than as zero.
     */
    @ApiModelProperty(value = "排涝水-城区内涝重现期（年）")
    private  Integer reproduceYear;

    @ApiModelProperty(value = "排涝水-城区河道排涝标准")
    private String drainageStandard;

    @ApiModelProperty(value = "排涝水-易涝点（个）")
    private Integer waterloggingPointNum;

    @ApiModelProperty(value = "排涝水-雨水泵站（个）")
    private  Integer rainPumpStationNum;

    /**
     * In the unit the annotation gives. Being a Double, it is compared in equals by bit pattern,
     * so 0.0 and -0.0 are unequal and NaN equals NaN.
     */
    @ApiModelProperty(value = "排涝水-雨水泵站排涝能力（m3/s）")
    private  Double rainDrainageCapacity;

    @ApiModelProperty(value = "排涝水-河道泵站（个）")
    private  Integer riverPumpStationNum;

    /**
     * Kept apart from rainDrainageCapacity. This class never sums or compares the two capacities;
     * any total is left to the caller.
     */
    @ApiModelProperty(value = "排涝水-河道泵站排涝能力（m3/s）")
    private  Double riverDrainageCapacity;

    public Integer getWaterLevelStationNum() {
        return waterLevelStationNum;
    }

    public Integer getReproduceYear() {
        return reproduceYear;
    }

    public String getDrainageStandard() {
        return drainageStandard;
    }

    public Integer getWaterloggingPointNum() {
        return waterloggingPointNum;
    }

    public Integer getRainPumpStationNum() {
        return rainPumpStationNum;
    }

    public Double getRainDrainageCapacity() {
        return rainDrainageCapacity;
    }

    public Integer getRiverPumpStationNum() {
        return riverPumpStationNum;
    }

    public Double getRiverDrainageCapacity() {
        return riverDrainageCapacity;
    }

    public void setWaterLevelStationNum(Integer waterLevelStationNum) {
        this.waterLevelStationNum = waterLevelStationNum;
    }

    public void setReproduceYear(Integer reproduceYear) {
        this.reproduceYear = reproduceYear;
    }

    public void setDrainageStandard(String drainageStandard) {
        this.drainageStandard = drainageStandard;
    }

    public void setWaterloggingPointNum(Integer waterloggingPointNum) {
        this.waterloggingPointNum = waterloggingPointNum;
    }

    public void setRainPumpStationNum(Integer rainPumpStationNum) {
        this.rainPumpStationNum = rainPumpStationNum;
    }

    public void setRainDrainageCapacity(Double rainDrainageCapacity) {
        this.rainDrainageCapacity = rainDrainageCapacity;
    }

    public void setRiverPumpStationNum(Integer riverPumpStationNum) {
        this.riverPumpStationNum = riverPumpStationNum;
    }

    public void setRiverDrainageCapacity(Double riverDrainageCapacity) {
        this.riverDrainageCapacity = riverDrainageCapacity;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DrainageWaterDTO)) return false;
        final DrainageWaterDTO other = (DrainageWaterDTO) o;
        // canEqual runs on the other object rather than this one, so a subclass that overrides
        // canEqual to accept only its own type also rejects a base instance when the base is on
        // the left, and equals stays symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$waterLevelStationNum = this.getWaterLevelStationNum();
        final Object other$waterLevelStationNum = other.getWaterLevelStationNum();
        // The null branch treats two nulls as equal and null against a value as unequal, without
        // calling equals on a null reference.
        if (this$waterLevelStationNum == null ? other$waterLevelStationNum != null : !this$waterLevelStationNum.equals(other$waterLevelStationNum))
            return false;
        final Object this$reproduceYear = this.getReproduceYear();
        final Object other$reproduceYear = other.getReproduceYear();
        if (this$reproduceYear == null ? other$reproduceYear != null : !this$reproduceYear.equals(other$reproduceYear))
            return false;
        final Object this$drainageStandard = this.getDrainageStandard();
        final Object other$drainageStandard = other.getDrainageStandard();
        if (this$drainageStandard == null ? other$drainageStandard != null : !this$drainageStandard.equals(other$drainageStandard))
            return false;
        final Object this$waterloggingPointNum = this.getWaterloggingPointNum();
        final Object other$waterloggingPointNum = other.getWaterloggingPointNum();
        if (this$waterloggingPointNum == null ? other$waterloggingPointNum != null : !this$waterloggingPointNum.equals(other$waterloggingPointNum))
            return false;
        final Object this$rainPumpStationNum = this.getRainPumpStationNum();
        final Object other$rainPumpStationNum = other.getRainPumpStationNum();
        if (this$rainPumpStationNum == null ? other$rainPumpStationNum != null : !this$rainPumpStationNum.equals(other$rainPumpStationNum))
            return false;
        final Object this$rainDrainageCapacity = this.getRainDrainageCapacity();
        final Object other$rainDrainageCapacity = other.getRainDrainageCapacity();
        // Double.equals compares bit patterns rather than using ==. A capacity of NaN therefore
        // matches another NaN here, while 0.0 and -0.0 do not match.
        if (this$rainDrainageCapacity == null ? other$rainDrainageCapacity != null : !this$rainDrainageCapacity.equals(other$rainDrainageCapacity))
            return false;
        final Object this$riverPumpStationNum = this.getRiverPumpStationNum();
        final Object other$riverPumpStationNum = other.getRiverPumpStationNum();
        if (this$riverPumpStationNum == null ? other$riverPumpStationNum != null : !this$riverPumpStationNum.equals(other$riverPumpStationNum))
            return false;
        final Object this$riverDrainageCapacity = this.getRiverDrainageCapacity();
        final Object other$riverDrainageCapacity = other.getRiverDrainageCapacity();
        if (this$riverDrainageCapacity == null ? other$riverDrainageCapacity != null : !this$riverDrainageCapacity.equals(other$riverDrainageCapacity))
            return false;
        return true;
    }

    /**
     * Any subclass that adds fields and overrides equals should also override this. Otherwise it
     * would compare equal to a base instance holding the same eight values.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DrainageWaterDTO;
    }

    @Override
    public int hashCode() {
        // Each step computes result * 59 plus the field's hash, or 43 when the field is null. With
        // the first two fields null: 1 * 59 + 43 = 102, then 102 * 59 + 43 = 6061, and so on
        // through all eight. Int overflow in the later steps wraps silently, which is harmless for
        // a hash.
        final int PRIME = 59;
        int result = 1;
        final Object $waterLevelStationNum = this.getWaterLevelStationNum();
        result = result * PRIME + ($waterLevelStationNum == null ? 43 : $waterLevelStationNum.hashCode());
        final Object $reproduceYear = this.getReproduceYear();
        result = result * PRIME + ($reproduceYear == null ? 43 : $reproduceYear.hashCode());
        final Object $drainageStandard = this.getDrainageStandard();
        result = result * PRIME + ($drainageStandard == null ? 43 : $drainageStandard.hashCode());
        final Object $waterloggingPointNum = this.getWaterloggingPointNum();
        result = result * PRIME + ($waterloggingPointNum == null ? 43 : $waterloggingPointNum.hashCode());
        final Object $rainPumpStationNum = this.getRainPumpStationNum();
        result = result * PRIME + ($rainPumpStationNum == null ? 43 : $rainPumpStationNum.hashCode());
        final Object $rainDrainageCapacity = this.getRainDrainageCapacity();
        // Double.hashCode is derived from the same bit pattern that Double.equals compares, so it
        // stays consistent with equals; 0.0 and -0.0 hash differently.
        result = result * PRIME + ($rainDrainageCapacity == null ? 43 : $rainDrainageCapacity.hashCode());
        final Object $riverPumpStationNum = this.getRiverPumpStationNum();
        result = result * PRIME + ($riverPumpStationNum == null ? 43 : $riverPumpStationNum.hashCode());
        final Object $riverDrainageCapacity = this.getRiverDrainageCapacity();
        result = result * PRIME + ($riverDrainageCapacity == null ? 43 : $riverDrainageCapacity.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // A null field appears as the text null, e.g. drainageStandard=null. Double capacities use
        // Java's default formatting, such as 12.5 or 1.0E7.
        return "DrainageWaterDTO(waterLevelStationNum=" + this.getWaterLevelStationNum() + ", reproduceYear=" + this.getReproduceYear() + ", drainageStandard=" + this.getDrainageStandard() + ", waterloggingPointNum=" + this.getWaterloggingPointNum() + ", rainPumpStationNum=" + this.getRainPumpStationNum() + ", rainDrainageCapacity=" + this.getRainDrainageCapacity() + ", riverPumpStationNum=" + this.getRiverPumpStationNum() + ", riverDrainageCapacity=" + this.getRiverDrainageCapacity() + ")";
    }
}
