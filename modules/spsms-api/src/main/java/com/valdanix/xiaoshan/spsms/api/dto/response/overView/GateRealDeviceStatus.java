/*
 * Describes one gate in the station pop-up of the overview: its running status, its opening and
 * its name. All three values are Strings. The opening is therefore text, not a number, and equals
 * and hashCode compare it by its characters. Equality, hashing and toString cover the three fields
 * in declaration order.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.overView;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("总览-泵闸站实时弹窗数据-闸设备状态")
public class GateRealDeviceStatus {
    @ApiModelProperty("运行状态")
    private String runningStatus;
    /**
     * The label gives metres, but the value is a String, so "1.0" and "1.00" count as different
     * openings in equals.
     */
    @ApiModelProperty("闸门开度（m）")
    private String gateDegree;
    @ApiModelProperty("闸门名称")
    private String name;

    public String getRunningStatus() {
        return this.runningStatus;
    }

    public String getGateDegree() {
        return this.gateDegree;
    }

    public String getName() {
        return this.name;
    }

    public void setRunningStatus(final String runningStatus) {
        this.runningStatus = runningStatus;
    }

    public void setGateDegree(final String gateDegree) {
        this.gateDegree = gateDegree;
    }

    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GateRealDeviceStatus)) return false;
        final GateRealDeviceStatus other = (GateRealDeviceStatus) o;
        // Asks the other object's canEqual, so a subclass that overrides canEqual can refuse
        // equality and keep equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$runningStatus = this.getRunningStatus();
        final Object other$runningStatus = other.getRunningStatus();
        // This comparison is null-safe: a null status equals only another null status.
        if (this$runningStatus == null ? other$runningStatus != null : !this$runningStatus.equals(other$runningStatus))
            return false;
        final Object this$gateDegree = this.getGateDegree();
        final Object other$gateDegree = other.getGateDegree();
        if (this$gateDegree == null ? other$gateDegree != null : !this$gateDegree.equals(other$gateDegree))
            return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof GateRealDeviceStatus;
    }

    @Override
    public int hashCode() {
        // Uses the same scheme as the other response types: start at 1, then multiply by 59 and
        // add each field hash, with 43 for null. With all fields null the result is 357642, the
        // same value an empty RunningTimeDTO gets, so hashes collide across types.
        final int PRIME = 59;
        int result = 1;
        final Object $runningStatus = this.getRunningStatus();
        result = result * PRIME + ($runningStatus == null ? 43 : $runningStatus.hashCode());
        final Object $gateDegree = this.getGateDegree();
        result = result * PRIME + ($gateDegree == null ? 43 : $gateDegree.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints the fields through their getters, so a null field appears as the text "null".
        return "GateRealDeviceStatus(runningStatus=" + this.getRunningStatus() + ", gateDegree=" + this.getGateDegree() + ", name=" + this.getName() + ")";
    }
}
