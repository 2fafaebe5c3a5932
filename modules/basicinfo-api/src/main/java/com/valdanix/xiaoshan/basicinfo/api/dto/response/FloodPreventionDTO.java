/*
 * Holds a flood-protection summary for an API response: river and reservoir counts as Integers, a
 * control standard as text, and dam lengths and storage capacity as Doubles. Values are stored as
 * given, with no range or null checks. equals, hashCode and toString all cover the same six fields
 * in declaration order, keeping hashing consistent with equality.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("防洪水返回")
public class FloodPreventionDTO {
    @ApiModelProperty(value = "河道数量")
    private Integer riverNum;

    /**
     * Free text, compared in equals with an exact, case-sensitive string match.
     */
    @ApiModelProperty(value = "防洪水-防洪标准")
    private String controlStandard;

    @ApiModelProperty(value = "防洪水-新建堤防长度（km）")
    private Double newDamLength;

    @ApiModelProperty(value = "防洪水-除险加固堤防长度（km）")
    private Double reinforceDamLength;

    @ApiModelProperty(value = "防洪水-水库数量(个）")
    private Integer reservoirNum;
    /**
     * In the unit the annotation gives. Being a Double, it follows Double.equals semantics below,
     * so NaN matches NaN and 0.0 differs from -0.0.
     */
    @ApiModelProperty(value = "防洪水-总库容（亿m3）")
    private Double storageCapacity;

    public Integer getRiverNum() {
        return riverNum;
    }

    public String getControlStandard() {
        return controlStandard;
    }

    public Double getNewDamLength() {
        return newDamLength;
    }

    public Double getReinforceDamLength() {
        return reinforceDamLength;
    }

    public Integer getReservoirNum() {
        return reservoirNum;
    }

    public Double getStorageCapacity() {
        return storageCapacity;
    }

    public void setRiverNum(Integer riverNum) {
        this.riverNum = riverNum;
    }

    public void setControlStandard(String controlStandard) {
        this.controlStandard = controlStandard;
    }

    public void setNewDamLength(Double newDamLength) {
        this.newDamLength = newDamLength;
    }

    public void setReinforceDamLength(Double reinforceDamLength) {
        this.reinforceDamLength = reinforceDamLength;
    }

    public void setReservoirNum(Integer reservoirNum) {
        this.reservoirNum = reservoirNum;
    }

    public void setStorageCapacity(Double storageCapacity) {
        this.storageCapacity = storageCapacity;
    }

    @Override
    public boolean equals(final Object o) {
        // Identity short-circuits first. A non-instance, including null, fails the instanceof test
        // and returns false before any field is read.
        if (o == this) return true;
        if (!(o instanceof FloodPreventionDTO)) return false;
        final FloodPreventionDTO other = (FloodPreventionDTO) o;
        // Calls canEqual on the other side so that a subclass overriding canEqual can reject this
        // base instance symmetrically.
        if (!other.canEqual(this)) return false;
        final Object this$riverNum = this.getRiverNum();
        final Object other$riverNum = other.getRiverNum();
        if (this$riverNum == null ? other$riverNum != null : !this$riverNum.equals(other$riverNum)) return false;
        final Object this$controlStandard = this.getControlStandard();
        final Object other$controlStandard = other.getControlStandard();
        if (this$controlStandard == null ? other$controlStandard != null : !this$controlStandard.equals(other$controlStandard))
            return false;
        final Object this$newDamLength = this.getNewDamLength();
        final Object other$newDamLength = other.getNewDamLength();
        // Double lengths compare by bit pattern, not by a tolerance: 1.0 and 0.9999999999 are
        // unequal even though they print alike when rounded.
        if (this$newDamLength == null ? other$newDamLength != null : !this$newDamLength.equals(other$newDamLength))
            return false;
        final Object this$reinforceDamLength = this.getReinforceDamLength();
        final Object other$reinforceDamLength = other.getReinforceDamLength();
        if (this$reinforceDamLength == null ? other$reinforceDamLength != null : !this$reinforceDamLength.equals(other$reinforceDamLength))
            return false;
        final Object this$reservoirNum = this.getReservoirNum();
        final Object other$reservoirNum = other.getReservoirNum();
        if (this$reservoirNum == null ? other$reservoirNum != null : !this$reservoirNum.equals(other$reservoirNum))
            return false;
        final Object this$storageCapacity = this.getStorageCapacity();
        final Object other$storageCapacity = other.getStorageCapacity();
        if (this$storageCapacity == null ? other$storageCapacity != null : !this$storageCapacity.equals(other$storageCapacity))
            return false;
        return true;
    }

    /**
     * A subclass with extra fields should override this together with equals, or it will match a
     * base instance that has the same six values.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof FloodPreventionDTO;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field, multiplies by 59 and adds the field's hash, or 43 for
        // null. With riverNum = 3 and everything else null, the first step gives 1 * 59 + 3 = 62
        // and the next gives 62 * 59 + 43 = 3701.
        final int PRIME = 59;
        int result = 1;
        final Object $riverNum = this.getRiverNum();
        result = result * PRIME + ($riverNum == null ? 43 : $riverNum.hashCode());
        final Object $controlStandard = this.getControlStandard();
        result = result * PRIME + ($controlStandard == null ? 43 : $controlStandard.hashCode());
        final Object $newDamLength = this.getNewDamLength();
        result = result * PRIME + ($newDamLength == null ? 43 : $newDamLength.hashCode());
        final Object $reinforceDamLength = this.getReinforceDamLength();
        result = result * PRIME + ($reinforceDamLength == null ? 43 : $reinforceDamLength.hashCode());
        final Object $reservoirNum = this.getReservoirNum();
        result = result * PRIME + ($reservoirNum == null ? 43 : $reservoirNum.hashCode());
        final Object $storageCapacity = this.getStorageCapacity();
        result = result * PRIME + ($storageCapacity == null ? 43 : $storageCapacity.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Fields print in declaration order. An unset field prints as null, e.g.
        // reservoirNum=null.
        return "FloodPreventionDTO(riverNum=" + this.getRiverNum() + ", controlStandard=" + this.getControlStandard() + ", newDamLength=" + this.getNewDamLength() + ", reinforceDamLength=" + this.getReinforceDamLength() + ", reservoirNum=" + this.getReservoirNum() + ", storageCapacity=" + this.getStorageCapacity() + ")";
    }
}
