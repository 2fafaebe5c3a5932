/*
 * Describes one rain-gauge station together with its latest readings: identity and naming fields,
 * the object it belongs to, its area, hourly and daily rainfall, and a warning state. It is a
 * mutable bean filled through setters and read through getters, with Swagger annotations supplying
 * the API labels. equals and hashCode cover all fourteen fields in declaration order. Two
 * instances therefore match only when identity, attributes and latest readings all match, so a
 * newer hourValue or monitorTime makes two otherwise identical stations unequal.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

@ApiModel("雨量站信息附带实时数据")
public class RainFallStationInfoWithReal {
    /**
     * Has no Swagger label, unlike the other fields, but it still takes part in equals, hashCode
     * and toString.
     */
    private Long entityId;
    @ApiModelProperty("检测站名称")
    private String name;
    @ApiModelProperty("监测站编码")
    private String code;
    /**
     * The label lists two allowed values, river and gate/pump station. The field is a free String,
     * and nothing here checks that it holds one of them.
     */
    @ApiModelProperty("所属主体 @values 河道|闸泵站")
    private String belongObjType;
    /**
     * Per the labels, riverName applies when the owner is a river and gatePumpName when it is a
     * gate/pump station. The two fields are independent, so either, both or neither may be set.
     */
    @ApiModelProperty("关联对象名称（类型为河道）")
    private String riverName;
    @ApiModelProperty("关联对象名称(类型为闸泵站)")
    private String gatePumpName;
    /**
     * LocalDateTime carries no zone or offset, so two values are equal only when their date and
     * wall-clock time match.
     */
    @ApiModelProperty("启用时间")
    private LocalDateTime startUseTime;
    @ApiModelProperty("监测地址")
    private String monitorAddress;
    /**
     * Millimetres, per the label. hourValue and dayValue are stored separately, and nothing here
     * derives one from the other.
     */
    @ApiModelProperty("小时雨量(mm)")
    private Double hourValue;
    @ApiModelProperty("日累计雨量(mm)")
    private Double dayValue;
    @ApiModelProperty("检测时间")
    private LocalDateTime monitorTime;
    /**
     * areaId and areaName are set independently; nothing here checks that the name belongs to the
     * id.
     */
    @ApiModelProperty("区域id")
    private Integer areaId;
    @ApiModelProperty("区域名称")
    private String areaName;
    /**
     * Codes per the label: 1 warning, 2 normal, 3 offline. The setter accepts any Integer or null.
     */
    @ApiModelProperty("预警状态 1.预警 2.正常 3离线")
    private Integer warningState;

    public Long getEntityId() {
        return this.entityId;
    }

    public String getName() {
        return this.name;
    }

    public String getCode() {
        return this.code;
    }

    public String getBelongObjType() {
        return this.belongObjType;
    }

    public String getRiverName() {
        return this.riverName;
    }

    public String getGatePumpName() {
        return this.gatePumpName;
    }

    public LocalDateTime getStartUseTime() {
        return this.startUseTime;
    }

    public String getMonitorAddress() {
        return this.monitorAddress;
    }

    public Double getHourValue() {
        return this.hourValue;
    }

    public Double getDayValue() {
        return this.dayValue;
    }

    public LocalDateTime getMonitorTime() {
        return this.monitorTime;
    }

    public Integer getAreaId() {
        return this.areaId;
    }

    public String getAreaName() {
        return this.areaName;
    }

    public Integer getWarningState() {
        return this.warningState;
    }

    public void setEntityId(final Long entityId) {
        this.entityId = entityId;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setBelongObjType(final String belongObjType) {
        this.belongObjType = belongObjType;
    }

    public void setRiverName(final String riverName) {
        this.riverName = riverName;
    }

    public void setGatePumpName(final String gatePumpName) {
        this.gatePumpName = gatePumpName;
    }

    public void setStartUseTime(final LocalDateTime startUseTime) {
        this.startUseTime = startUseTime;
    }

    public void setMonitorAddress(final String monitorAddress) {
        this.monitorAddress = monitorAddress;
    }

    public void setHourValue(final Double hourValue) {
        this.hourValue = hourValue;
    }

    public void setDayValue(final Double dayValue) {
        this.dayValue = dayValue;
    }

    public void setMonitorTime(final LocalDateTime monitorTime) {
        this.monitorTime = monitorTime;
    }

    public void setAreaId(final Integer areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(final String areaName) {
        this.areaName = areaName;
    }

    public void setWarningState(final Integer warningState) {
        this.warningState = warningState;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RainFallStationInfoWithReal)) return false;
        final RainFallStationInfoWithReal other = (RainFallStationInfoWithReal) o;
        // Asks the other object's canEqual so that a subclass overriding it can refuse equality
        // and keep the relation symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$entityId = this.getEntityId();
        final Object other$entityId = other.getEntityId();
        if (this$entityId == null ? other$entityId != null : !this$entityId.equals(other$entityId)) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$code = this.getCode();
        final Object other$code = other.getCode();
        if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
        final Object this$belongObjType = this.getBelongObjType();
        final Object other$belongObjType = other.getBelongObjType();
        if (this$belongObjType == null ? other$belongObjType != null : !this$belongObjType.equals(other$belongObjType))
            return false;
        final Object this$riverName = this.getRiverName();
        final Object other$riverName = other.getRiverName();
        if (this$riverName == null ? other$riverName != null : !this$riverName.equals(other$riverName)) return false;
        final Object this$gatePumpName = this.getGatePumpName();
        final Object other$gatePumpName = other.getGatePumpName();
        if (this$gatePumpName == null ? other$gatePumpName != null : !this$gatePumpName.equals(other$gatePumpName))
            return false;
        final Object this$startUseTime = this.getStartUseTime();
        final Object other$startUseTime = other.getStartUseTime();
        if (this$startUseTime == null ? other$startUseTime != null : !this$startUseTime.equals(other$startUseTime))
            return false;
        final Object this$monitorAddress = this.getMonitorAddress();
        final Object other$monitorAddress = other.getMonitorAddress();
        if (this$monitorAddress == null ? other$monitorAddress != null : !this$monitorAddress.equals(other$monitorAddress))
            return false;
        final Object this$hourValue = this.getHourValue();
        final Object other$hourValue = other.getHourValue();
        // Double.equals compares bit patterns, so a reading of 0.0 does not equal -0.0, while two
        // NaN readings are equal.
        if (this$hourValue == null ? other$hourValue != null : !this$hourValue.equals(other$hourValue)) return false;
        final Object this$dayValue = this.getDayValue();
        final Object other$dayValue = other.getDayValue();
        if (this$dayValue == null ? other$dayValue != null : !this$dayValue.equals(other$dayValue)) return false;
        // LocalDateTime.equals includes nanoseconds, so two readings a fraction of a second apart
        // make the objects unequal.
        final Object this$monitorTime = this.getMonitorTime();
        final Object other$monitorTime = other.getMonitorTime();
        if (this$monitorTime == null ? other$monitorTime != null : !this$monitorTime.equals(other$monitorTime))
            return false;
        final Object this$areaId = this.getAreaId();
        final Object other$areaId = other.getAreaId();
        if (this$areaId == null ? other$areaId != null : !this$areaId.equals(other$areaId)) return false;
        final Object this$areaName = this.getAreaName();
        final Object other$areaName = other.getAreaName();
        if (this$areaName == null ? other$areaName != null : !this$areaName.equals(other$areaName)) return false;
        final Object this$warningState = this.getWarningState();
        final Object other$warningState = other.getWarningState();
        if (this$warningState == null ? other$warningState != null : !this$warningState.equals(other$warningState))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof RainFallStationInfoWithReal;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $entityId = this.getEntityId();
        result = result * PRIME + ($entityId == null ? 43 : $entityId.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $code = this.getCode();
        result = result * PRIME + ($code == null ? 43 : $code.hashCode());
        final Object $belongObjType = this.getBelongObjType();
        result = result * PRIME + ($belongObjType == null ? 43 : $belongObjType.hashCode());
        final Object $riverName = this.getRiverName();
        result = result * PRIME + ($riverName == null ? 43 : $riverName.hashCode());
        final Object $gatePumpName = this.getGatePumpName();
        result = result * PRIME + ($gatePumpName == null ? 43 : $gatePumpName.hashCode());
        final Object $startUseTime = this.getStartUseTime();
        result = result * PRIME + ($startUseTime == null ? 43 : $startUseTime.hashCode());
        final Object $monitorAddress = this.getMonitorAddress();
        result = result * PRIME + ($monitorAddress == null ? 43 : $monitorAddress.hashCode());
        final Object $hourValue = this.getHourValue();
        result = result * PRIME + ($hourValue == null ? 43 : $hourValue.hashCode());
        final Object $dayValue = this.getDayValue();
        result = result * PRIME + ($dayValue == null ? 43 : $dayValue.hashCode());
        final Object $monitorTime = this.getMonitorTime();
        result = result * PRIME + ($monitorTime == null ? 43 : $monitorTime.hashCode());
        final Object $areaId = this.getAreaId();
        result = result * PRIME + ($areaId == null ? 43 : $areaId.hashCode());
        final Object $areaName = this.getAreaName();
        result = result * PRIME + ($areaName == null ? 43 : $areaName.hashCode());
        final Object $warningState = this.getWarningState();
        result = result * PRIME + ($warningState == null ? 43 : $warningState.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so LocalDateTime values appear in their ISO-8601 toString
        // form and nulls as null.
        return "RainFallStationInfoWithReal(entityId=" + this.getEntityId() + ", name=" + this.getName() + ", code=" + this.getCode() + ", belongObjType=" + this.getBelongObjType() + ", riverName=" + this.getRiverName() + ", gatePumpName=" + this.getGatePumpName() + ", startUseTime=" + this.getStartUseTime() + ", monitorAddress=" + this.getMonitorAddress() + ", hourValue=" + this.getHourValue() + ", dayValue=" + this.getDayValue() + ", monitorTime=" + this.getMonitorTime() + ", areaId=" + this.getAreaId() + ", areaName=" + this.getAreaName() + ", warningState=" + this.getWarningState() + ")";
    }
}
