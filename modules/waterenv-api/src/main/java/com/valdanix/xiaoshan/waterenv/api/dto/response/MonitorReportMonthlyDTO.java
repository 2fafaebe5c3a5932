/*
 * A mutable, Serializable data holder for one row of a monthly water monitoring report. It carries
 * the sampling point's identity (region, river, section name and code, coordinates kept as
 * strings), a water quality category and an exceedance flag, a set of nullable Double
 * measurements, and free-text descriptors. Its accessors only read and write fields. equals,
 * hashCode and toString each walk the same 23 of the 24 fields through the getters;
 * fractureSurfaceCode is left out of all three. Because every field is mutable and most feed
 * hashCode, changing one after the object is placed in a hash-based set or map leaves it in the
 * wrong bucket.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * The Swagger annotations only describe fields for generated API documentation; Jackson
 * serialization is affected only by the JsonIgnore marks on exceedStandardName and its setter.
 */
public class MonitorReportMonthlyDTO implements Serializable {
    @ApiModelProperty(value = "序号")
    private Long id;

    @ApiModelProperty(value = "区域")
    private String region;

    @ApiModelProperty(value = "采样时间")
    private String samplingTime;

    @ApiModelProperty(value = "河道名称")
    private String riverName;

    @ApiModelProperty(value = "断面名称")
    private String fractureSurfaceName;

    @ApiModelProperty(value = "断面编号")
    private String fractureSurfaceCode;

    /**
     * Coordinates are strings, so equals compares them character by character: "30.1" and "30.10"
     * are different values here.
     */
    @ApiModelProperty(value = "维度")
    private String latitude;

    @ApiModelProperty(value = "经度")
    private String longitude;

    @ApiModelProperty(value = "水质类别")
    private String waterQualityCategory;

    /**
     * A three-state Boolean: null, false and true are all distinct in equals, and in hashCode null
     * contributes 43 while Boolean.TRUE contributes 1231 and Boolean.FALSE 1237.
     */
    @ApiModelProperty(value = "是否超标：0-否，1-是")
    private Boolean exceedStandard;

    /**
     * The field and its setter both carry JsonIgnore, so Jackson neither writes it into responses
     * nor reads it from requests, and hidden=true drops it from the API docs. It still takes part
     * in equals, hashCode, toString and Java serialization, so a value set in code changes
     * equality even though clients never see it.
     */
    @JsonIgnore
    @ApiModelProperty(value = "是否超标名称",hidden = true)
    private String exceedStandardName;
    /**
     * The measurement fields are Double wrappers compared with Double.equals, which compares bit
     * patterns: NaN equals NaN, while 0.0 and -0.0 are unequal and hash differently. A null
     * reading is distinct from 0.0.
     */
    @ApiModelProperty(value = "ph")
    private Double ph;

    @ApiModelProperty(value = "透明度")
    private Double transparency;

    @ApiModelProperty(value = "溶解氧")
    private Double rjy;

    @ApiModelProperty(value = "水温")
    private Double waterTem;

    @ApiModelProperty(value = "氧化还原电位")
    private Double orp;

    @ApiModelProperty(value = "氨氮")
    private Double nh3;

    @ApiModelProperty(value = "高锰酸盐指数")
    private Double permanganateIndex;

    @ApiModelProperty(value = "总磷")
    private Double zl;

    @ApiModelProperty(value = "特征污染物")
    private String featurePollution;

    @ApiModelProperty(value = "控制级别")
    private String controlLevel;

    @ApiModelProperty(value = "数据来源")
    private String dataSource;

    @ApiModelProperty(value = "河道类型")
    private String riverType;

    @ApiModelProperty(value = "备注")
    private String memo;

    public Long getId() {
        return this.id;
    }

    public String getRegion() {
        return this.region;
    }

    public String getSamplingTime() {
        return this.samplingTime;
    }

    public String getRiverName() {
        return this.riverName;
    }

    public String getFractureSurfaceName() {
        return this.fractureSurfaceName;
    }

    public String getFractureSurfaceCode() {
        return this.fractureSurfaceCode;
    }

    /**
     * This setter is the only path that writes fractureSurfaceCode, and the value is excluded from
     * equals, hashCode and toString. Two rows differing only in this code compare equal and print
     * identically.
     */
    public void setFractureSurfaceCode(final String fractureSurfaceCode) {
        this.fractureSurfaceCode = fractureSurfaceCode;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getWaterQualityCategory() {
        return this.waterQualityCategory;
    }

    public Boolean getExceedStandard() {
        return this.exceedStandard;
    }

    public String getExceedStandardName() {
        return this.exceedStandardName;
    }

    public Double getPh() {
        return this.ph;
    }

    public Double getTransparency() {
        return this.transparency;
    }

    public Double getRjy() {
        return this.rjy;
    }

    public Double getWaterTem() {
        return this.waterTem;
    }

    public Double getOrp() {
        return this.orp;
    }

    public Double getNh3() {
        return this.nh3;
    }

    public Double getPermanganateIndex() {
        return this.permanganateIndex;
    }

    public Double getZl() {
        return this.zl;
    }

    public String getFeaturePollution() {
        return this.featurePollution;
    }

    public String getControlLevel() {
        return this.controlLevel;
    }

    public String getDataSource() {
        return this.dataSource;
    }

    public String getRiverType() {
        return this.riverType;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setRegion(final String region) {
        this.region = region;
    }

    public void setSamplingTime(final String samplingTime) {
        this.samplingTime = samplingTime;
    }

    public void setRiverName(final String riverName) {
        this.riverName = riverName;
    }

    public void setFractureSurfaceName(final String fractureSurfaceName) {
        this.fractureSurfaceName = fractureSurfaceName;
    }

    public void setLatitude(final String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(final String longitude) {
        this.longitude = longitude;
    }

    public void setWaterQualityCategory(final String waterQualityCategory) {
        this.waterQualityCategory = waterQualityCategory;
    }

    public void setExceedStandard(final Boolean exceedStandard) {
        this.exceedStandard = exceedStandard;
    }

    /**
     * Mirrors the field-level JsonIgnore so deserialization never calls this setter; the field can
     * be filled only from Java code.
     */
    @JsonIgnore
    public void setExceedStandardName(final String exceedStandardName) {
        this.exceedStandardName = exceedStandardName;
    }

    public void setPh(final Double ph) {
        this.ph = ph;
    }

    public void setTransparency(final Double transparency) {
        this.transparency = transparency;
    }

    public void setRjy(final Double rjy) {
        this.rjy = rjy;
    }

    public void setWaterTem(final Double waterTem) {
        this.waterTem = waterTem;
    }

    public void setOrp(final Double orp) {
        this.orp = orp;
    }

    public void setNh3(final Double nh3) {
        this.nh3 = nh3;
    }

    public void setPermanganateIndex(final Double permanganateIndex) {
        this.permanganateIndex = permanganateIndex;
    }

    public void setZl(final Double zl) {
        this.zl = zl;
    }

    public void setFeaturePollution(final String featurePollution) {
        this.featurePollution = featurePollution;
    }

    public void setControlLevel(final String controlLevel) {
        this.controlLevel = controlLevel;
    }

    public void setDataSource(final String dataSource) {
        this.dataSource = dataSource;
    }

    public void setRiverType(final String riverType) {
        this.riverType = riverType;
    }

    public void setMemo(final String memo) {
        this.memo = memo;
    }

    @Override
    public boolean equals(final Object o) {
        // Identity short-circuit: an object always equals itself, even when some of its fields are
        // NaN or null.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here without any further
        // checks.
        if (!(o instanceof MonitorReportMonthlyDTO)) return false;
        final MonitorReportMonthlyDTO other = (MonitorReportMonthlyDTO) o;
        // The canEqual handshake lets a subclass that overrides canEqual refuse equality with
        // plain instances, so a.equals(b) and b.equals(a) agree in both directions.
        if (!other.canEqual(this)) return false;
        // Values are read through getters rather than fields, so a subclass overriding a getter
        // changes what is compared.
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Null-safe match: two nulls count as equal, one null against a value does not, otherwise
        // the wrapper's own equals decides.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        // Fields are checked wrapper types first, then strings; the order only decides where a
        // mismatch exits early, not the result.
        final Object this$exceedStandard = this.getExceedStandard();
        final Object other$exceedStandard = other.getExceedStandard();
        if (this$exceedStandard == null ? other$exceedStandard != null : !this$exceedStandard.equals(other$exceedStandard))
            return false;
        final Object this$ph = this.getPh();
        final Object other$ph = other.getPh();
        if (this$ph == null ? other$ph != null : !this$ph.equals(other$ph)) return false;
        final Object this$transparency = this.getTransparency();
        final Object other$transparency = other.getTransparency();
        if (this$transparency == null ? other$transparency != null : !this$transparency.equals(other$transparency))
            return false;
        final Object this$rjy = this.getRjy();
        final Object other$rjy = other.getRjy();
        if (this$rjy == null ? other$rjy != null : !this$rjy.equals(other$rjy)) return false;
        final Object this$waterTem = this.getWaterTem();
        final Object other$waterTem = other.getWaterTem();
        if (this$waterTem == null ? other$waterTem != null : !this$waterTem.equals(other$waterTem)) return false;
        final Object this$orp = this.getOrp();
        final Object other$orp = other.getOrp();
        if (this$orp == null ? other$orp != null : !this$orp.equals(other$orp)) return false;
        final Object this$nh3 = this.getNh3();
        final Object other$nh3 = other.getNh3();
        if (this$nh3 == null ? other$nh3 != null : !this$nh3.equals(other$nh3)) return false;
        final Object this$permanganateIndex = this.getPermanganateIndex();
        final Object other$permanganateIndex = other.getPermanganateIndex();
        if (this$permanganateIndex == null ? other$permanganateIndex != null : !this$permanganateIndex.equals(other$permanganateIndex))
            return false;
        final Object this$zl = this.getZl();
        final Object other$zl = other.getZl();
        if (this$zl == null ? other$zl != null : !this$zl.equals(other$zl)) return false;
        // String comparison is case-sensitive and exact, so trailing spaces or different letter
        // case in region or names make rows unequal.
        final Object this$region = this.getRegion();
        final Object other$region = other.getRegion();
        if (this$region == null ? other$region != null : !this$region.equals(other$region)) return false;
        final Object this$samplingTime = this.getSamplingTime();
        final Object other$samplingTime = other.getSamplingTime();
        if (this$samplingTime == null ? other$samplingTime != null : !this$samplingTime.equals(other$samplingTime))
            return false;
        final Object this$riverName = this.getRiverName();
        final Object other$riverName = other.getRiverName();
        if (this$riverName == null ? other$riverName != null : !this$riverName.equals(other$riverName)) return false;
        final Object this$fractureSurfaceName = this.getFractureSurfaceName();
        final Object other$fractureSurfaceName = other.getFractureSurfaceName();
        if (this$fractureSurfaceName == null ? other$fractureSurfaceName != null : !this$fractureSurfaceName.equals(other$fractureSurfaceName))
            return false;
        final Object this$latitude = this.getLatitude();
        final Object other$latitude = other.getLatitude();
        if (this$latitude == null ? other$latitude != null : !this$latitude.equals(other$latitude)) return false;
        final Object this$longitude = this.getLongitude();
        final Object other$longitude = other.getLongitude();
        if (this$longitude == null ? other$longitude != null : !this$longitude.equals(other$longitude)) return false;
        final Object this$waterQualityCategory = this.getWaterQualityCategory();
        final Object other$waterQualityCategory = other.getWaterQualityCategory();
        if (this$waterQualityCategory == null ? other$waterQualityCategory != null : !this$waterQualityCategory.equals(other$waterQualityCategory))
            return false;
        // Although never sent over JSON, exceedStandardName must match for equality, so a row
        // parsed from a request (where it stays null) differs from one that had the name filled
        // in.
        final Object this$exceedStandardName = this.getExceedStandardName();
        final Object other$exceedStandardName = other.getExceedStandardName();
        if (this$exceedStandardName == null ? other$exceedStandardName != null : !this$exceedStandardName.equals(other$exceedStandardName))
            return false;
        final Object this$featurePollution = this.getFeaturePollution();
        final Object other$featurePollution = other.getFeaturePollution();
        if (this$featurePollution == null ? other$featurePollution != null : !this$featurePollution.equals(other$featurePollution))
            return false;
        final Object this$controlLevel = this.getControlLevel();
        final Object other$controlLevel = other.getControlLevel();
        if (this$controlLevel == null ? other$controlLevel != null : !this$controlLevel.equals(other$controlLevel))
            return false;
        final Object this$dataSource = this.getDataSource();
        final Object other$dataSource = other.getDataSource();
        if (this$dataSource == null ? other$dataSource != null : !this$dataSource.equals(other$dataSource))
            return false;
        final Object this$riverType = this.getRiverType();
        final Object other$riverType = other.getRiverType();
        if (this$riverType == null ? other$riverType != null : !this$riverType.equals(other$riverType)) return false;
        final Object this$memo = this.getMemo();
        final Object other$memo = other.getMemo();
        if (this$memo == null ? other$memo != null : !this$memo.equals(other$memo)) return false;
        // Reached only when all 23 compared fields matched; fractureSurfaceCode was never
        // consulted.
        return true;
    }

    /**
     * Returns true for this class and any subclass; a subclass that adds state would override this
     * to accept only its own kind.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof MonitorReportMonthlyDTO;
    }

    @Override
    public int hashCode() {
        // Uses the same 23 fields and the same null handling as equals, so equal objects always
        // produce equal hash codes. Worked start: result = 1; id null gives 1*59+43 = 102;
        // exceedStandard TRUE gives 102*59+1231 = 7249; each later field repeats the step.
        // Intermediate int overflow wraps silently, which is harmless because only consistency
        // matters.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // 43 is the fixed contribution for any null field, so an all-null object still hashes
        // deterministically.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $exceedStandard = this.getExceedStandard();
        result = result * PRIME + ($exceedStandard == null ? 43 : $exceedStandard.hashCode());
        final Object $ph = this.getPh();
        // Double.hashCode is derived from the value's bits, consistent with Double.equals above,
        // so 0.0 and -0.0 contribute different amounts.
        result = result * PRIME + ($ph == null ? 43 : $ph.hashCode());
        final Object $transparency = this.getTransparency();
        result = result * PRIME + ($transparency == null ? 43 : $transparency.hashCode());
        final Object $rjy = this.getRjy();
        result = result * PRIME + ($rjy == null ? 43 : $rjy.hashCode());
        final Object $waterTem = this.getWaterTem();
        result = result * PRIME + ($waterTem == null ? 43 : $waterTem.hashCode());
        final Object $orp = this.getOrp();
        result = result * PRIME + ($orp == null ? 43 : $orp.hashCode());
        final Object $nh3 = this.getNh3();
        result = result * PRIME + ($nh3 == null ? 43 : $nh3.hashCode());
        final Object $permanganateIndex = this.getPermanganateIndex();
        result = result * PRIME + ($permanganateIndex == null ? 43 : $permanganateIndex.hashCode());
        final Object $zl = this.getZl();
        result = result * PRIME + ($zl == null ? 43 : $zl.hashCode());
        final Object $region = this.getRegion();
        result = result * PRIME + ($region == null ? 43 : $region.hashCode());
        final Object $samplingTime = this.getSamplingTime();
        result = result * PRIME + ($samplingTime == null ? 43 : $samplingTime.hashCode());
        final Object $riverName = this.getRiverName();
        result = result * PRIME + ($riverName == null ? 43 : $riverName.hashCode());
        final Object $fractureSurfaceName = this.getFractureSurfaceName();
        result = result * PRIME + ($fractureSurfaceName == null ? 43 : $fractureSurfaceName.hashCode());
        final Object $latitude = this.getLatitude();
        result = result * PRIME + ($latitude == null ? 43 : $latitude.hashCode());
        final Object $longitude = this.getLongitude();
        result = result * PRIME + ($longitude == null ? 43 : $longitude.hashCode());
        final Object $waterQualityCategory = this.getWaterQualityCategory();
        result = result * PRIME + ($waterQualityCategory == null ? 43 : $waterQualityCategory.hashCode());
        final Object $exceedStandardName = this.getExceedStandardName();
        // Included here because equals compares it; dropping it from only one of the two methods
        // would let equal objects hash differently.
        result = result * PRIME + ($exceedStandardName == null ? 43 : $exceedStandardName.hashCode());
        final Object $featurePollution = this.getFeaturePollution();
        result = result * PRIME + ($featurePollution == null ? 43 : $featurePollution.hashCode());
        final Object $controlLevel = this.getControlLevel();
        result = result * PRIME + ($controlLevel == null ? 43 : $controlLevel.hashCode());
        final Object $dataSource = this.getDataSource();
        result = result * PRIME + ($dataSource == null ? 43 : $dataSource.hashCode());
        final Object $riverType = this.getRiverType();
        result = result * PRIME + ($riverType == null ? 43 : $riverType.hashCode());
        final Object $memo = this.getMemo();
        result = result * PRIME + ($memo == null ? 43 : $memo.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Builds a single line of name=value pairs in declaration order, minus
        // fractureSurfaceCode; null fields print as the text null and Doubles use Double.toString,
        // so a pH of 7 prints as 7.0. exceedStandardName appears here even though JSON output
        // omits it, so log lines can show data clients never receive.
        return "MonitorReportMonthlyDTO(id=" + this.getId() + ", region=" + this.getRegion() + ", samplingTime=" + this.getSamplingTime() + ", riverName=" + this.getRiverName() + ", fractureSurfaceName=" + this.getFractureSurfaceName() + ", latitude=" + this.getLatitude() + ", longitude=" + this.getLongitude() + ", waterQualityCategory=" + this.getWaterQualityCategory() + ", exceedStandard=" + this.getExceedStandard() + ", exceedStandardName=" + this.getExceedStandardName() + ", ph=" + this.getPh() + ", transparency=" + this.getTransparency() + ", rjy=" + this.getRjy() + ", waterTem=" + this.getWaterTem() + ", orp=" + this.getOrp() + ", nh3=" + this.getNh3() + ", permanganateIndex=" + this.getPermanganateIndex() + ", zl=" + this.getZl() + ", featurePollution=" + this.getFeaturePollution() + ", controlLevel=" + this.getControlLevel() + ", dataSource=" + this.getDataSource() + ", riverType=" + this.getRiverType() + ", memo=" + this.getMemo() + ")";
    }
}
