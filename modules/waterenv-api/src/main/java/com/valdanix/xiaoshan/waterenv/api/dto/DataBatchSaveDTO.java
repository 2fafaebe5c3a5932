/*
 * Carries one device reading for batch saving: a device code, a data code, the factor value and
 * its time as Strings, and a creation LocalDateTime. It only holds values. equals, hashCode and
 * toString cover all five fields in declaration order, so two readings are equal only when every
 * field, null included, is equal.
 */
package com.valdanix.xiaoshan.waterenv.api.dto;

import java.time.LocalDateTime;

public class DataBatchSaveDTO {

    private String deviceCode;

    private String dataCode;

    /**
     * The value is kept as text, so "1.0" and "1.00" are different values for equals and hashCode.
     */
    private String factorValue;

    /**
     * The reading time is a raw String and is never parsed here. It stays separate from
     * createTime, which is a typed LocalDateTime.
     */
    private String dataTime;

    /**
     * 创建时间
     */
    private LocalDateTime createTime;

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDataCode() {
        return dataCode;
    }

    public String getFactorValue() {
        return factorValue;
    }

    public String getDataTime() {
        return dataTime;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public void setFactorValue(String factorValue) {
        this.factorValue = factorValue;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    /**
     * Compares the five fields null-safely in declaration order. The Strings must match character
     * for character, and LocalDateTime.equals compares the full date-time value.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DataBatchSaveDTO)) return false;
        final DataBatchSaveDTO other = (DataBatchSaveDTO) o;
        // Lets a subclass that overrides canEqual reject this comparison from its side, which
        // keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$deviceCode = this.getDeviceCode();
        final Object other$deviceCode = other.getDeviceCode();
        if (this$deviceCode == null ? other$deviceCode != null : !this$deviceCode.equals(other$deviceCode))
            return false;
        final Object this$dataCode = this.getDataCode();
        final Object other$dataCode = other.getDataCode();
        if (this$dataCode == null ? other$dataCode != null : !this$dataCode.equals(other$dataCode)) return false;
        final Object this$factorValue = this.getFactorValue();
        final Object other$factorValue = other.getFactorValue();
        if (this$factorValue == null ? other$factorValue != null : !this$factorValue.equals(other$factorValue))
            return false;
        final Object this$dataTime = this.getDataTime();
        final Object other$dataTime = other.getDataTime();
        if (this$dataTime == null ? other$dataTime != null : !this$dataTime.equals(other$dataTime)) return false;
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DataBatchSaveDTO;
    }

    /**
     * Starts at 1 and applies result * 59 + hash for each field, using 43 for a null field. With
     * all five fields null, the steps are 102, 6061, 357642, 21100921 and finally 1244954382.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $deviceCode = this.getDeviceCode();
        result = result * PRIME + ($deviceCode == null ? 43 : $deviceCode.hashCode());
        final Object $dataCode = this.getDataCode();
        result = result * PRIME + ($dataCode == null ? 43 : $dataCode.hashCode());
        final Object $factorValue = this.getFactorValue();
        result = result * PRIME + ($factorValue == null ? 43 : $factorValue.hashCode());
        final Object $dataTime = this.getDataTime();
        result = result * PRIME + ($dataTime == null ? 43 : $dataTime.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        return result;
    }

    /**
     * createTime prints in LocalDateTime's ISO-8601 text form, and a null field prints as null.
     */
    public String toString() {
        return "DataBatchSaveDTO(deviceCode=" + this.getDeviceCode() + ", dataCode=" + this.getDataCode() + ", factorValue=" + this.getFactorValue() + ", dataTime=" + this.getDataTime() + ", createTime=" + this.getCreateTime() + ")";
    }
}
