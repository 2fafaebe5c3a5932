/*
 * Holds one pump's readings within a pump-gate station's real-time data: its name and code, three
 * Integer state fields, and electrical measurements kept as text. It is a passive mutable bean
 * with Swagger labels. Values go in through setters and come out through getters with no
 * conversion or checks. equals and hashCode cover the same twelve fields with null-safe handling,
 * so they stay consistent with each other, and toString prints all twelve.
 */
package com.valdanix.xiaoshan.dts.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "泵闸站实时数据中泵的实体", description = "")
public class PumpDataVo {

    @ApiModelProperty("泵的名称")
    private String pumpName;
    @ApiModelProperty("泵的编码")
    private String pumpDeviceCode;

    /**
     * The three state fields are boxed Integers, so they can hold null as well as 0. Unboxing a
     * null one into an int throws NullPointerException, so callers reading them as primitives must
     * check first.
     */
    @ApiModelProperty("泵准操作")
    private Integer remoteOperation;
    @ApiModelProperty("泵运行状态")
    private Integer runningStatus;
    @ApiModelProperty("泵故障状态")
    private Integer faultStatus;

    /**
     * Voltages, currents and frequency are Strings rather than numbers. They are stored exactly as
     * given and compared textually in equals, so "220" and "220.0" count as different values. Any
     * arithmetic on them needs parsing first.
     */
    @ApiModelProperty("Uab电压")
    private String uab;
    @ApiModelProperty("Ubc电压")
    private String ubc;
    @ApiModelProperty("Uac电压")
    private String uac;
    @ApiModelProperty("la电流")
    private String la;
    @ApiModelProperty("lb电流")
    private String lb;
    @ApiModelProperty("lb电流")
    private String lc;
    @ApiModelProperty("频率")
    private String frequency;

    public String getPumpName() {
        return this.pumpName;
    }

    public String getPumpDeviceCode() {
        return this.pumpDeviceCode;
    }

    public Integer getRemoteOperation() {
        return this.remoteOperation;
    }

    public Integer getRunningStatus() {
        return this.runningStatus;
    }

    public Integer getFaultStatus() {
        return this.faultStatus;
    }

    public String getUab() {
        return this.uab;
    }

    public String getUbc() {
        return this.ubc;
    }

    public String getUac() {
        return this.uac;
    }

    public String getLa() {
        return this.la;
    }

    public String getLb() {
        return this.lb;
    }

    public String getLc() {
        return this.lc;
    }

    public String getFrequency() {
        return this.frequency;
    }

    public void setPumpName(final String pumpName) {
        this.pumpName = pumpName;
    }

    public void setPumpDeviceCode(final String pumpDeviceCode) {
        this.pumpDeviceCode = pumpDeviceCode;
    }

    public void setRemoteOperation(final Integer remoteOperation) {
        this.remoteOperation = remoteOperation;
    }

    public void setRunningStatus(final Integer runningStatus) {
        this.runningStatus = runningStatus;
    }

    public void setFaultStatus(final Integer faultStatus) {
        this.faultStatus = faultStatus;
    }

    public void setUab(final String uab) {
        this.uab = uab;
    }

    public void setUbc(final String ubc) {
        this.ubc = ubc;
    }

    public void setUac(final String uac) {
        this.uac = uac;
    }

    public void setLa(final String la) {
        this.la = la;
    }

    public void setLb(final String lb) {
        this.lb = lb;
    }

    public void setLc(final String lc) {
        this.lc = lc;
    }

    public void setFrequency(final String frequency) {
        this.frequency = frequency;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PumpDataVo)) return false;
        final PumpDataVo other = (PumpDataVo) o;
        // Delegating to the other object's canEqual keeps equality symmetric when a subclass
        // narrows canEqual to its own type.
        if (!other.canEqual(this)) return false;
        final Object this$remoteOperation = this.getRemoteOperation();
        final Object other$remoteOperation = other.getRemoteOperation();
        // Integer.equals compares values, so two distinct Integer objects holding the same number
        // match here. A == comparison would instead compare references for values outside the
        // small-integer cache.
        if (this$remoteOperation == null ? other$remoteOperation != null : !this$remoteOperation.equals(other$remoteOperation))
            return false;
        final Object this$runningStatus = this.getRunningStatus();
        final Object other$runningStatus = other.getRunningStatus();
        if (this$runningStatus == null ? other$runningStatus != null : !this$runningStatus.equals(other$runningStatus))
            return false;
        final Object this$faultStatus = this.getFaultStatus();
        final Object other$faultStatus = other.getFaultStatus();
        if (this$faultStatus == null ? other$faultStatus != null : !this$faultStatus.equals(other$faultStatus))
            return false;
        final Object this$pumpName = this.getPumpName();
        final Object other$pumpName = other.getPumpName();
        if (this$pumpName == null ? other$pumpName != null : !this$pumpName.equals(other$pumpName)) return false;
        final Object this$pumpDeviceCode = this.getPumpDeviceCode();
        final Object other$pumpDeviceCode = other.getPumpDeviceCode();
        if (this$pumpDeviceCode == null ? other$pumpDeviceCode != null : !this$pumpDeviceCode.equals(other$pumpDeviceCode))
            return false;
        final Object this$uab = this.getUab();
        final Object other$uab = other.getUab();
        if (this$uab == null ? other$uab != null : !this$uab.equals(other$uab)) return false;
        final Object this$ubc = this.getUbc();
        final Object other$ubc = other.getUbc();
        if (this$ubc == null ? other$ubc != null : !this$ubc.equals(other$ubc)) return false;
        final Object this$uac = this.getUac();
        final Object other$uac = other.getUac();
        if (this$uac == null ? other$uac != null : !this$uac.equals(other$uac)) return false;
        final Object this$la = this.getLa();
        final Object other$la = other.getLa();
        if (this$la == null ? other$la != null : !this$la.equals(other$la)) return false;
        final Object this$lb = this.getLb();
        final Object other$lb = other.getLb();
        if (this$lb == null ? other$lb != null : !this$lb.equals(other$lb)) return false;
        final Object this$lc = this.getLc();
        final Object other$lc = other.getLc();
        if (this$lc == null ? other$lc != null : !this$lc.equals(other$lc)) return false;
        final Object this$frequency = this.getFrequency();
        final Object other$frequency = other.getFrequency();
        if (this$frequency == null ? other$frequency != null : !this$frequency.equals(other$frequency)) return false;
        return true;
    }

    /**
     * A subclass adding fields can override this to accept only its own type, which makes equals
     * reject mixed comparisons from either side.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof PumpDataVo;
    }

    @Override
    public int hashCode() {
        // Uses seed 1, multiplier 59 and 43 for null, adding fields in the same order equals
        // compares them. Integer.hashCode is the int value itself, so a pump with remoteOperation
        // 1 gives 1*59+1=60, and a null runningStatus then gives 60*59+43=3583. Only fields that
        // equals compares feed the hash, so equal objects always hash alike.
        final int PRIME = 59;
        int result = 1;
        final Object $remoteOperation = this.getRemoteOperation();
        result = result * PRIME + ($remoteOperation == null ? 43 : $remoteOperation.hashCode());
        final Object $runningStatus = this.getRunningStatus();
        result = result * PRIME + ($runningStatus == null ? 43 : $runningStatus.hashCode());
        final Object $faultStatus = this.getFaultStatus();
        result = result * PRIME + ($faultStatus == null ? 43 : $faultStatus.hashCode());
        final Object $pumpName = this.getPumpName();
        result = result * PRIME + ($pumpName == null ? 43 : $pumpName.hashCode());
        final Object $pumpDeviceCode = this.getPumpDeviceCode();
        result = result * PRIME + ($pumpDeviceCode == null ? 43 : $pumpDeviceCode.hashCode());
        final Object $uab = this.getUab();
        result = result * PRIME + ($uab == null ? 43 : $uab.hashCode());
        final Object $ubc = this.getUbc();
        result = result * PRIME + ($ubc == null ? 43 : $ubc.hashCode());
        final Object $uac = this.getUac();
        result = result * PRIME + ($uac == null ? 43 : $uac.hashCode());
        final Object $la = this.getLa();
        result = result * PRIME + ($la == null ? 43 : $la.hashCode());
        final Object $lb = this.getLb();
        result = result * PRIME + ($lb == null ? 43 : $lb.hashCode());
        final Object $lc = this.getLc();
        result = result * PRIME + ($lc == null ? 43 : $lc.hashCode());
        final Object $frequency = this.getFrequency();
        result = result * PRIME + ($frequency == null ? 43 : $frequency.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Concatenation prints each null field as the text null, so readings that were never set
        // still appear in log output rather than being left out.
        return "PumpDataVo(pumpName=" + this.getPumpName() + ", pumpDeviceCode=" + this.getPumpDeviceCode() + ", remoteOperation=" + this.getRemoteOperation() + ", runningStatus=" + this.getRunningStatus() + ", faultStatus=" + this.getFaultStatus() + ", uab=" + this.getUab() + ", ubc=" + this.getUbc() + ", uac=" + this.getUac() + ", la=" + this.getLa() + ", lb=" + this.getLb() + ", lc=" + this.getLc() + ", frequency=" + this.getFrequency() + ")";
    }
}
