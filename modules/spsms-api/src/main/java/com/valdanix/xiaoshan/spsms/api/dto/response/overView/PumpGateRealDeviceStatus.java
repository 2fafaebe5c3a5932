/*
 * Groups the device states shown in the pump-gate station popup into a list of gate entries and a
 * list of pump entries, both stored by reference with no checks; equals, hashCode and toString
 * cover both lists.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.overView;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("总览-泵闸站实时弹窗数据-设备状态")
public class PumpGateRealDeviceStatus {

    @ApiModelProperty("闸设备状态列表")
    private List<GateRealDeviceStatus> gate;

    @ApiModelProperty("泵设备状态列表")
    private List<PumpRealDeviceStatus> pump;

    public List<GateRealDeviceStatus> getGate() {
        return this.gate;
    }

    public List<PumpRealDeviceStatus> getPump() {
        return this.pump;
    }

    public void setGate(final List<GateRealDeviceStatus> gate) {
        this.gate = gate;
    }

    public void setPump(final List<PumpRealDeviceStatus> pump) {
        this.pump = pump;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PumpGateRealDeviceStatus)) return false;
        final PumpGateRealDeviceStatus other = (PumpGateRealDeviceStatus) o;
        if (!other.canEqual(this)) return false;
        final Object this$gate = this.getGate();
        final Object other$gate = other.getGate();
        // A null list and an empty list are not equal here. Under the List contract an empty list
        // hashes to 1, while a null list contributes 43.
        if (this$gate == null ? other$gate != null : !this$gate.equals(other$gate)) return false;
        final Object this$pump = this.getPump();
        final Object other$pump = other.getPump();
        if (this$pump == null ? other$pump != null : !this$pump.equals(other$pump)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PumpGateRealDeviceStatus;
    }

    @Override
    public int hashCode() {
        // With both lists null: (1*59+43)*59+43 = 6061. With both lists empty: (1*59+1)*59+1 =
        // 3541.
        final int PRIME = 59;
        int result = 1;
        final Object $gate = this.getGate();
        result = result * PRIME + ($gate == null ? 43 : $gate.hashCode());
        final Object $pump = this.getPump();
        result = result * PRIME + ($pump == null ? 43 : $pump.hashCode());
        return result;
    }

    public String toString() {
        return "PumpGateRealDeviceStatus(gate=" + this.getGate() + ", pump=" + this.getPump() + ")";
    }
}
