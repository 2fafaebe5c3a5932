/*
 * Bundles what a station pop-up needs in the overview: the basic info block, a monitoring snapshot
 * (whose label says it excludes the line chart) and the station's id. equals and hashCode delegate
 * to the nested objects, so equality here is as deep as their own definitions. For the info block,
 * that means all ten of its fields.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.overView;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("总览-泵闸站实时弹窗数据")
public class PumpGateRealDataDetail {
    /**
     * The nested info block uses its own equals, which compares every field of
     * PumpGateRealDataInfo.
     */
    @ApiModelProperty("基础信息")
    private PumpGateRealDataInfo info;
    /**
     * Equality of the monitoring part depends entirely on PumpGateRealMonitorData's own equals and
     * hashCode.
     */
    @ApiModelProperty("实时监测-不包含折线图")
    private PumpGateRealMonitorData monitor;
    /**
     * The station id is a boxed Long and may be null. It is compared by value with equals.
     */
    @ApiModelProperty("泵闸站ID")
    private Long entityId;

    public PumpGateRealDataInfo getInfo() {
        return this.info;
    }

    public PumpGateRealMonitorData getMonitor() {
        return this.monitor;
    }

    public Long getEntityId() {
        return this.entityId;
    }

    public void setInfo(final PumpGateRealDataInfo info) {
        this.info = info;
    }

    public void setMonitor(final PumpGateRealMonitorData monitor) {
        this.monitor = monitor;
    }

    public void setEntityId(final Long entityId) {
        this.entityId = entityId;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PumpGateRealDataDetail)) return false;
        final PumpGateRealDataDetail other = (PumpGateRealDataDetail) o;
        // Asks the other object's canEqual, so a subclass that overrides canEqual can refuse
        // equality symmetrically.
        if (!other.canEqual(this)) return false;
        final Object this$info = this.getInfo();
        final Object other$info = other.getInfo();
        // A null info matches only another null info. Otherwise the comparison goes field by field
        // inside PumpGateRealDataInfo.
        if (this$info == null ? other$info != null : !this$info.equals(other$info)) return false;
        final Object this$monitor = this.getMonitor();
        final Object other$monitor = other.getMonitor();
        if (this$monitor == null ? other$monitor != null : !this$monitor.equals(other$monitor)) return false;
        final Object this$entityId = this.getEntityId();
        final Object other$entityId = other.getEntityId();
        if (this$entityId == null ? other$entityId != null : !this$entityId.equals(other$entityId)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PumpGateRealDataDetail;
    }

    @Override
    public int hashCode() {
        // Mixes in the nested objects' hashes. Changing a field inside info or monitor after this
        // object is stored in a hash-based collection therefore changes its hash.
        final int PRIME = 59;
        int result = 1;
        final Object $info = this.getInfo();
        result = result * PRIME + ($info == null ? 43 : $info.hashCode());
        final Object $monitor = this.getMonitor();
        result = result * PRIME + ($monitor == null ? 43 : $monitor.hashCode());
        final Object $entityId = this.getEntityId();
        result = result * PRIME + ($entityId == null ? 43 : $entityId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Nests the toString output of the info and monitor objects inside this one.
        return "PumpGateRealDataDetail(info=" + this.getInfo() + ", monitor=" + this.getMonitor() + ", entityId=" + this.getEntityId() + ")";
    }
}
