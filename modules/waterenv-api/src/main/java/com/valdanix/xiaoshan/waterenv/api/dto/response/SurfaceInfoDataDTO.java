/*
 * Carries one manual monitoring-section record: where the section is (town, river and section ids,
 * names and codes), its status and type, the measured readings, and the monitoring time in two
 * forms. Values go in through setters and come out through getters with no checks or conversions,
 * so units, ranges and the link between the two time fields are whatever the caller supplies.
 * equals, hashCode and toString each go over all twenty fields in declaration order, and a field
 * left out of one of them is ignored by that method.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 人工监测断面数据
 */
@ApiModel(value = "人工监测断面")
public class SurfaceInfoDataDTO {

    /**
     * Compared like every other field, so two records with the same key but any differing reading
     * are not equal.
     */
    @ApiModelProperty(value = "主键")
    private Long entityId;

    /**
     * This id and the name below are separate fields; nothing here keeps them consistent, and
     * equals compares both.
     */
    @ApiModelProperty(value = "镇街id")
    private Long townId;

    @ApiModelProperty(value = "镇街名称")
    private String townName;

    @ApiModelProperty(value = "河道id")
    private Long riverId;

    @ApiModelProperty(value = "河道名称")
    private String riverName;

    @ApiModelProperty(value = "河道编号")
    private String riverCode;

    /**
     * Name and code are compared separately, so the same code with a renamed section makes two
     * records unequal.
     */
    @ApiModelProperty(value = "断面名称")
    private String siteName;

    @ApiModelProperty(value = "断面编码")
    private String siteCode;

    /**
     * Integer, so compare it with 0 or 1 as numbers; null means unset and equals neither.
     */
    @ApiModelProperty(value = "断面状态 0:启用 1:注销")
    private Integer surfaceStatus;

    /**
     * Unlike the status, the type is a String, so only the text "1" matches, and "01" is a
     * different value.
     */
    @ApiModelProperty(value = "断面类型 1:常规 2:临时")
    private String surfaceType;

    /**
     * Readings use boxed Float, so each may be null when not measured, and a null reading equals
     * only another null.
     */
    @ApiModelProperty(value = "ph")
    private Float ph;

    @ApiModelProperty(value = "透明度(浊度)")
    private Float transparency;

    /**
     * Long, unlike the Float readings, so only whole values fit; a fractional temperature must be
     * rounded or cut before it is set.
     */
    @ApiModelProperty(value = "水温")
    private Long waterTem;

    @ApiModelProperty(value = "氧化还原电位")
    private Float orp;

    /**
     * Like every reading, no range is enforced here, so a negative or out-of-scale value is stored
     * and compared as given.
     */
    @ApiModelProperty(value = "溶解氧")
    private Float rjy;

    @ApiModelProperty(value = "氨氮")
    private Float nh3;

    @ApiModelProperty(value = "高锰酸盐")
    private Float permanganate;

    @ApiModelProperty(value = "总磷")
    private Float zl;

    /**
     * Free text; nothing here parses it or checks that it agrees with monitorTimeLong.
     */
    @ApiModelProperty(value = "监测时间")
    private String monitorTime;

    /**
     * Numeric time form; it is compared on its own, so two records with the same text time but
     * different numbers are unequal.
     */
    @ApiModelProperty(value = "监测时间戳")
    private Long monitorTimeLong;

    public Long getEntityId() {
        return entityId;
    }

    public Long getTownId() {
        return townId;
    }

    public String getTownName() {
        return townName;
    }

    public Long getRiverId() {
        return riverId;
    }

    public String getRiverName() {
        return riverName;
    }

    public String getRiverCode() {
        return riverCode;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSiteCode() {
        return siteCode;
    }

    /**
     * Returns null when unset; comparing the result with == 0 unboxes it and throws
     * NullPointerException on null.
     */
    public Integer getSurfaceStatus() {
        return surfaceStatus;
    }

    public String getSurfaceType() {
        return surfaceType;
    }

    public Float getPh() {
        return ph;
    }

    public Float getTransparency() {
        return transparency;
    }

    public Long getWaterTem() {
        return waterTem;
    }

    public Float getOrp() {
        return orp;
    }

    public Float getRjy() {
        return rjy;
    }

    public Float getNh3() {
        return nh3;
    }

    public Float getPermanganate() {
        return permanganate;
    }

    public Float getZl() {
        return zl;
    }

    public String getMonitorTime() {
        return monitorTime;
    }

    /**
     * Unboxing a null result into a long throws NullPointerException.
     */
    public Long getMonitorTimeLong() {
        return monitorTimeLong;
    }

    public void setEntityId(final Long entityId) {
        this.entityId = entityId;
    }

    public void setTownId(final Long townId) {
        this.townId = townId;
    }

    public void setTownName(final String townName) {
        this.townName = townName;
    }

    public void setRiverId(final Long riverId) {
        this.riverId = riverId;
    }

    public void setRiverName(final String riverName) {
        this.riverName = riverName;
    }

    public void setRiverCode(final String riverCode) {
        this.riverCode = riverCode;
    }

    public void setSiteName(final String siteName) {
        this.siteName = siteName;
    }

    public void setSiteCode(final String siteCode) {
        this.siteCode = siteCode;
    }

    public void setSurfaceStatus(final Integer surfaceStatus) {
        this.surfaceStatus = surfaceStatus;
    }

    public void setSurfaceType(final String surfaceType) {
        this.surfaceType = surfaceType;
    }

    public void setPh(final Float ph) {
        this.ph = ph;
    }

    public void setTransparency(final Float transparency) {
        this.transparency = transparency;
    }

    public void setWaterTem(final Long waterTem) {
        this.waterTem = waterTem;
    }

    public void setOrp(final Float orp) {
        this.orp = orp;
    }

    public void setRjy(final Float rjy) {
        this.rjy = rjy;
    }

    public void setNh3(final Float nh3) {
        this.nh3 = nh3;
    }

    public void setPermanganate(final Float permanganate) {
        this.permanganate = permanganate;
    }

    public void setZl(final Float zl) {
        this.zl = zl;
    }

    public void setMonitorTime(final String monitorTime) {
        this.monitorTime = monitorTime;
    }

    /**
     * Does not touch monitorTime; if both are read, the caller keeps them in step.
     */
    public void setMonitorTimeLong(final Long monitorTimeLong) {
        this.monitorTimeLong = monitorTimeLong;
    }

    @Override
    public boolean equals(final Object o) {
        // Same reference returns true, a non-instance returns false, and other.canEqual(this) lets
        // a subclass that narrows canEqual refuse equality from both sides.
        if (o == this) return true;
        if (!(o instanceof SurfaceInfoDataDTO)) return false;
        final SurfaceInfoDataDTO other = (SurfaceInfoDataDTO) o;
        if (!other.canEqual(this)) return false;
        final Object this$entityId = this.getEntityId();
        final Object other$entityId = other.getEntityId();
        // Fields are checked in declaration order and the first mismatch returns false, so the
        // work done grows with how many leading fields agree.
        if (this$entityId == null ? other$entityId != null : !this$entityId.equals(other$entityId)) return false;
        final Object this$townId = this.getTownId();
        final Object other$townId = other.getTownId();
        if (this$townId == null ? other$townId != null : !this$townId.equals(other$townId)) return false;
        final Object this$townName = this.getTownName();
        final Object other$townName = other.getTownName();
        if (this$townName == null ? other$townName != null : !this$townName.equals(other$townName)) return false;
        final Object this$riverId = this.getRiverId();
        final Object other$riverId = other.getRiverId();
        if (this$riverId == null ? other$riverId != null : !this$riverId.equals(other$riverId)) return false;
        final Object this$riverName = this.getRiverName();
        final Object other$riverName = other.getRiverName();
        if (this$riverName == null ? other$riverName != null : !this$riverName.equals(other$riverName)) return false;
        final Object this$riverCode = this.getRiverCode();
        final Object other$riverCode = other.getRiverCode();
        if (this$riverCode == null ? other$riverCode != null : !this$riverCode.equals(other$riverCode)) return false;
        final Object this$siteName = this.getSiteName();
        final Object other$siteName = other.getSiteName();
        if (this$siteName == null ? other$siteName != null : !this$siteName.equals(other$siteName)) return false;
        final Object this$siteCode = this.getSiteCode();
        final Object other$siteCode = other.getSiteCode();
        if (this$siteCode == null ? other$siteCode != null : !this$siteCode.equals(other$siteCode)) return false;
        final Object this$surfaceStatus = this.getSurfaceStatus();
        final Object other$surfaceStatus = other.getSurfaceStatus();
        if (this$surfaceStatus == null ? other$surfaceStatus != null : !this$surfaceStatus.equals(other$surfaceStatus))
            return false;
        final Object this$surfaceType = this.getSurfaceType();
        final Object other$surfaceType = other.getSurfaceType();
        if (this$surfaceType == null ? other$surfaceType != null : !this$surfaceType.equals(other$surfaceType))
            return false;
        final Object this$ph = this.getPh();
        final Object other$ph = other.getPh();
        // Float.equals compares bit patterns, so two NaN readings match while 0.0f against -0.0f
        // does not, unlike the == operator.
        if (this$ph == null ? other$ph != null : !this$ph.equals(other$ph)) return false;
        final Object this$transparency = this.getTransparency();
        final Object other$transparency = other.getTransparency();
        if (this$transparency == null ? other$transparency != null : !this$transparency.equals(other$transparency))
            return false;
        final Object this$waterTem = this.getWaterTem();
        final Object other$waterTem = other.getWaterTem();
        if (this$waterTem == null ? other$waterTem != null : !this$waterTem.equals(other$waterTem)) return false;
        final Object this$orp = this.getOrp();
        final Object other$orp = other.getOrp();
        if (this$orp == null ? other$orp != null : !this$orp.equals(other$orp)) return false;
        final Object this$rjy = this.getRjy();
        final Object other$rjy = other.getRjy();
        if (this$rjy == null ? other$rjy != null : !this$rjy.equals(other$rjy)) return false;
        final Object this$nh3 = this.getNh3();
        final Object other$nh3 = other.getNh3();
        if (this$nh3 == null ? other$nh3 != null : !this$nh3.equals(other$nh3)) return false;
        final Object this$permanganate = this.getPermanganate();
        final Object other$permanganate = other.getPermanganate();
        if (this$permanganate == null ? other$permanganate != null : !this$permanganate.equals(other$permanganate))
            return false;
        final Object this$zl = this.getZl();
        final Object other$zl = other.getZl();
        if (this$zl == null ? other$zl != null : !this$zl.equals(other$zl)) return false;
        final Object this$monitorTime = this.getMonitorTime();
        final Object other$monitorTime = other.getMonitorTime();
        // Compared as text, so the same moment written in two formats counts as different.
        if (this$monitorTime == null ? other$monitorTime != null : !this$monitorTime.equals(other$monitorTime))
            return false;
        final Object this$monitorTimeLong = this.getMonitorTimeLong();
        final Object other$monitorTimeLong = other.getMonitorTimeLong();
        if (this$monitorTimeLong == null ? other$monitorTimeLong != null : !this$monitorTimeLong.equals(other$monitorTimeLong))
            return false;
        // Reached only when all twenty fields matched, each null paired with a null.
        return true;
    }

    /**
     * True for this class and any subclass; a subclass that adds state can override it so base
     * instances never equal it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SurfaceInfoDataDTO;
    }

    @Override
    public int hashCode() {
        // Folds fields in the order equals uses, as result*59 plus the field hash or 43 for null.
        // With entityId 5 and all else null, the first step gives 1*59+5=64, since a small
        // non-negative Long hashes to its own value, then 64*59+43=3819, and later steps overflow
        // int and wrap silently.
        final int PRIME = 59;
        int result = 1;
        final Object $entityId = this.getEntityId();
        result = result * PRIME + ($entityId == null ? 43 : $entityId.hashCode());
        final Object $townId = this.getTownId();
        result = result * PRIME + ($townId == null ? 43 : $townId.hashCode());
        final Object $townName = this.getTownName();
        result = result * PRIME + ($townName == null ? 43 : $townName.hashCode());
        final Object $riverId = this.getRiverId();
        result = result * PRIME + ($riverId == null ? 43 : $riverId.hashCode());
        final Object $riverName = this.getRiverName();
        result = result * PRIME + ($riverName == null ? 43 : $riverName.hashCode());
        final Object $riverCode = this.getRiverCode();
        result = result * PRIME + ($riverCode == null ? 43 : $riverCode.hashCode());
        final Object $siteName = this.getSiteName();
        result = result * PRIME + ($siteName == null ? 43 : $siteName.hashCode());
        final Object $siteCode = this.getSiteCode();
        result = result * PRIME + ($siteCode == null ? 43 : $siteCode.hashCode());
        final Object $surfaceStatus = this.getSurfaceStatus();
        result = result * PRIME + ($surfaceStatus == null ? 43 : $surfaceStatus.hashCode());
        final Object $surfaceType = this.getSurfaceType();
        result = result * PRIME + ($surfaceType == null ? 43 : $surfaceType.hashCode());
        final Object $ph = this.getPh();
        // Float.hashCode uses the value's bits, matching the bit-based equals, so 0.0f and -0.0f
        // also hash differently.
        result = result * PRIME + ($ph == null ? 43 : $ph.hashCode());
        final Object $transparency = this.getTransparency();
        result = result * PRIME + ($transparency == null ? 43 : $transparency.hashCode());
        final Object $waterTem = this.getWaterTem();
        result = result * PRIME + ($waterTem == null ? 43 : $waterTem.hashCode());
        final Object $orp = this.getOrp();
        result = result * PRIME + ($orp == null ? 43 : $orp.hashCode());
        final Object $rjy = this.getRjy();
        result = result * PRIME + ($rjy == null ? 43 : $rjy.hashCode());
        final Object $nh3 = this.getNh3();
        result = result * PRIME + ($nh3 == null ? 43 : $nh3.hashCode());
        final Object $permanganate = this.getPermanganate();
        result = result * PRIME + ($permanganate == null ? 43 : $permanganate.hashCode());
        final Object $zl = this.getZl();
        result = result * PRIME + ($zl == null ? 43 : $zl.hashCode());
        final Object $monitorTime = this.getMonitorTime();
        result = result * PRIME + ($monitorTime == null ? 43 : $monitorTime.hashCode());
        final Object $monitorTimeLong = this.getMonitorTimeLong();
        // Every field feeds the hash, so changing any of them while the object is a HashMap key or
        // sits in a HashSet makes lookups miss it.
        result = result * PRIME + ($monitorTimeLong == null ? 43 : $monitorTimeLong.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order with nulls as "null"; Float readings print
        // through Float.toString, so 7.0f appears as 7.0.
        return "SurfaceInfoDataDTO(entityId=" + this.getEntityId() + ", townId=" + this.getTownId() + ", townName=" + this.getTownName() + ", riverId=" + this.getRiverId() + ", riverName=" + this.getRiverName() + ", riverCode=" + this.getRiverCode() + ", siteName=" + this.getSiteName() + ", siteCode=" + this.getSiteCode() + ", surfaceStatus=" + this.getSurfaceStatus() + ", surfaceType=" + this.getSurfaceType() + ", ph=" + this.getPh() + ", transparency=" + this.getTransparency() + ", waterTem=" + this.getWaterTem() + ", orp=" + this.getOrp() + ", rjy=" + this.getRjy() + ", nh3=" + this.getNh3() + ", permanganate=" + this.getPermanganate() + ", zl=" + this.getZl() + ", monitorTime=" + this.getMonitorTime() + ", monitorTimeLong=" + this.getMonitorTimeLong() + ")";
    }
}
