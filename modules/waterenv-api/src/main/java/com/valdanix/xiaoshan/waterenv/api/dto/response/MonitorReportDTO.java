/*
 * Holds one monitoring report row for a site and a date string: water quality readings as nullable
 * Float values, plus numeric and text labels for the quality level, the control level and the
 * exceed status. Swagger annotations describe it for the API, and easypoi @Excel annotations turn
 * selected fields into spreadsheet columns, ordered by orderNum. Fields without @Excel, such as
 * ids, codes and the numeric levels, stay out of the sheet, and only their name counterparts are
 * written. Most setters return this so a row can be built in one chain, and equals, hashCode and
 * toString read the fields through the getters.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Functions: 监测报告DTO
 *
 */
@ApiModel(value = "MonitorReportDTO",
        description = "监测报告DTO")
public class MonitorReportDTO {

    @ApiModelProperty(value = "报表id")
    private Long id;

    /**
     * Sheet column orderNum "0", so it comes first; the value is whatever the caller sets, since
     * nothing here numbers rows.
     */
    @ApiModelProperty(value = "序号")
    @Excel(name = "序号", orderNum = "0")
    private Long serialNum;

    @ApiModelProperty(value = "站点id")
    private Long siteId;

    /**
     * Second sheet column (orderNum "1") with width 20; siteId is never written next to it.
     */
    @ApiModelProperty(value = "站点名称")
    @Excel(name = "站点名称", width = 20, orderNum = "1")
    private String siteName;

    @ApiModelProperty(value = "站点编码")
    private String siteCode;

    /**
     * Kept as a String, so the sheet writes the text exactly as set under the header 报表日期, as
     * column orderNum "2".
     */
    @ApiModelProperty(value = "日期字符串")
    @Excel(name = "报表日期", width = 20, orderNum = "2")
    private String dateStr;

    /**
     * Readings start at orderNum "6", after the three label columns 3 to 5; being a boxed Float, a
     * reading may be null.
     */
    @ApiModelProperty(value = "ph")
    @Excel(name = "PH", width = 20, orderNum = "6")
    private Float ph;

    /**
     * Exported as column orderNum "7"; null stays possible, as for every Float reading here.
     */
    @ApiModelProperty(value = "透明度")
    @Excel(name = "透明度", width = 20, orderNum = "7")
    private Float tmd;

    @ApiModelProperty(value = "cod")
    @Excel(name = "COD", width = 20, orderNum = "8")
    private Float cod;

    @ApiModelProperty(value = "总氮")
    private Float tn;

    /**
     * Column orderNum "9", placed between the COD column and the nd column.
     */
    @ApiModelProperty(value = "温度")
    @Excel(name = "温度", width = 20, orderNum = "9")
    private Float temperature;

    @ApiModelProperty(value = "氨氮")
    @Excel(name = "氨氮", width = 20, orderNum = "10")
    private Float nd;

    @ApiModelProperty(value = "浊度")
    @Excel(name = "浊度", width = 20, orderNum = "11")
    private Float zd;

    @ApiModelProperty(value = "溶解氧")
    @Excel(name = "溶解氧", width = 20, orderNum = "12")
    private Float rjy;

    @ApiModelProperty(value = "总磷")
    @Excel(name = "总磷", width = 20, orderNum = "13")
    private Float zl;

    @ApiModelProperty(value = "导电率", hidden = true)
    @JsonIgnore
    private Float ddl;

    /**
     * Last sheet column (orderNum "14"), after all the readings.
     */
    @ApiModelProperty(value = "备注")
    @Excel(name = "备注", width = 20, orderNum = "14")
    private String remark;

    /**
     * Numeric code paired with waterLevelName; the sheet shows only the name, in column orderNum
     * "4", and nothing here keeps the two in step, so callers must set both.
     */
    @ApiModelProperty(value = "水质控制级别")
    private Integer waterLevel;

    @ApiModelProperty(value = "水质控制级别名称")
    @Excel(name = "控制级别", width = 20, orderNum = "4")
    private String waterLevelName;

    /**
     * Paired with levelName, which is exported at orderNum "3", one column before the control
     * level even though it is declared after it.
     */
    @ApiModelProperty(value = "水质类别")
    private Integer level;

    @ApiModelProperty(value = "水质类别名称")
    @Excel(name = "水质类别", width = 20, orderNum = "3")
    private String levelName;

    @ApiModelProperty(value = "是否超标：0-否，1-是")
    private Boolean exceedStandard;

    @ApiModelProperty(value = "是否超标名称", hidden = true)
    @JsonIgnore
    @Excel(name = "是否超标", width = 20, orderNum = "5")
    private String exceedStandardName;

    public Long getId() {
        return id;
    }

    public Long getSerialNum() {
        return serialNum;
    }

    public Long getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getDateStr() {
        return dateStr;
    }

    public Float getPh() {
        return ph;
    }

    public Float getTmd() {
        return tmd;
    }

    public Float getCod() {
        return cod;
    }

    public Float getTn() {
        return this.tn;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a setter chain and must be
     * called as its own statement.
     */
    public void setTn(Float tn) {
        this.tn = tn;
    }

    public Float getTemperature() {
        return temperature;
    }

    public Float getNd() {
        return nd;
    }

    public Float getZd() {
        return zd;
    }

    public Float getRjy() {
        return rjy;
    }

    public Float getZl() {
        return zl;
    }

    public Float getDdl() {
        return ddl;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getWaterLevel() {
        return waterLevel;
    }

    public String getWaterLevelName() {
        return waterLevelName;
    }

    public Integer getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public Boolean getExceedStandard() {
        return exceedStandard;
    }

    public String getExceedStandardName() {
        return exceedStandardName;
    }

    /**
     * Returns this so calls chain, for example new
     * MonitorReportDTO().setId(1L).setSiteName(name).setDateStr(date).
     */
    public MonitorReportDTO setId(Long id) {
        this.id = id;
        return this;
    }

    public MonitorReportDTO setSerialNum(Long serialNum) {
        this.serialNum = serialNum;
        return this;
    }

    public MonitorReportDTO setSiteId(Long siteId) {
        this.siteId = siteId;
        return this;
    }

    public MonitorReportDTO setSiteName(String siteName) {
        this.siteName = siteName;
        return this;
    }

    public MonitorReportDTO setSiteCode(String siteCode) {
        this.siteCode = siteCode;
        return this;
    }

    public MonitorReportDTO setDateStr(String dateStr) {
        this.dateStr = dateStr;
        return this;
    }

    public MonitorReportDTO setPh(Float ph) {
        this.ph = ph;
        return this;
    }

    public MonitorReportDTO setTmd(Float tmd) {
        this.tmd = tmd;
        return this;
    }

    public MonitorReportDTO setCod(Float cod) {
        this.cod = cod;
        return this;
    }

    public MonitorReportDTO setTemperature(Float temperature) {
        this.temperature = temperature;
        return this;
    }

    public MonitorReportDTO setNd(Float nd) {
        this.nd = nd;
        return this;
    }

    public MonitorReportDTO setZd(Float zd) {
        this.zd = zd;
        return this;
    }

    public MonitorReportDTO setRjy(Float rjy) {
        this.rjy = rjy;
        return this;
    }

    public MonitorReportDTO setZl(Float zl) {
        this.zl = zl;
        return this;
    }

    /**
     * Ignored on the setter as well as on the field, so Jackson binds no incoming ddl value and
     * the property stays Java-only.
     */
    @JsonIgnore
    public MonitorReportDTO setDdl(Float ddl) {
        this.ddl = ddl;
        return this;
    }

    public MonitorReportDTO setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    /**
     * Sets only the numeric control level; the exported text comes from setWaterLevelName.
     */
    public MonitorReportDTO setWaterLevel(Integer waterLevel) {
        this.waterLevel = waterLevel;
        return this;
    }

    public MonitorReportDTO setWaterLevelName(String waterLevelName) {
        this.waterLevelName = waterLevelName;
        return this;
    }

    public MonitorReportDTO setLevel(Integer level) {
        this.level = level;
        return this;
    }

    public MonitorReportDTO setLevelName(String levelName) {
        this.levelName = levelName;
        return this;
    }

    /**
     * Chainable like the other setters; it does not update exceedStandardName, which the caller
     * sets on its own before an export.
     */
    public MonitorReportDTO setExceedStandard(Boolean exceedStandard) {
        this.exceedStandard = exceedStandard;
        return this;
    }

    /**
     * Jackson skips this setter, so the text can only come from Java code, usually while preparing
     * rows for the sheet.
     */
    @JsonIgnore
    public MonitorReportDTO setExceedStandardName(String exceedStandardName) {
        this.exceedStandardName = exceedStandardName;
        return this;
    }

    /**
     * Compares every field it lists one by one through its getter and returns false at the first
     * mismatch; two nulls count as equal, and a null against a value does not.
     */
    @Override
    public boolean equals(final Object o) {
        // Identity shortcut, which also skips all the per-field comparisons for the same instance.
        if (o == this) return true;
        if (!(o instanceof MonitorReportDTO)) return false;
        final MonitorReportDTO other = (MonitorReportDTO) o;
        // Asks the other object whether it accepts this one, so a subclass that overrides canEqual
        // can refuse equality with a plain MonitorReportDTO and keep the result symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$serialNum = this.getSerialNum();
        final Object other$serialNum = other.getSerialNum();
        if (this$serialNum == null ? other$serialNum != null : !this$serialNum.equals(other$serialNum)) return false;
        final Object this$siteId = this.getSiteId();
        final Object other$siteId = other.getSiteId();
        if (this$siteId == null ? other$siteId != null : !this$siteId.equals(other$siteId)) return false;
        // Float.equals compares bit patterns, so two NaN readings count as equal while 0.0f and
        // -0.0f do not.
        final Object this$ph = this.getPh();
        final Object other$ph = other.getPh();
        if (this$ph == null ? other$ph != null : !this$ph.equals(other$ph)) return false;
        final Object this$tmd = this.getTmd();
        final Object other$tmd = other.getTmd();
        if (this$tmd == null ? other$tmd != null : !this$tmd.equals(other$tmd)) return false;
        final Object this$cod = this.getCod();
        final Object other$cod = other.getCod();
        if (this$cod == null ? other$cod != null : !this$cod.equals(other$cod)) return false;
        final Object this$temperature = this.getTemperature();
        final Object other$temperature = other.getTemperature();
        if (this$temperature == null ? other$temperature != null : !this$temperature.equals(other$temperature))
            return false;
        // Same null-safe check for the reading; for example a null here against 7.5f returns false
        // before any later field is compared.
        final Object this$nd = this.getNd();
        final Object other$nd = other.getNd();
        if (this$nd == null ? other$nd != null : !this$nd.equals(other$nd)) return false;
        final Object this$zd = this.getZd();
        final Object other$zd = other.getZd();
        if (this$zd == null ? other$zd != null : !this$zd.equals(other$zd)) return false;
        final Object this$rjy = this.getRjy();
        final Object other$rjy = other.getRjy();
        if (this$rjy == null ? other$rjy != null : !this$rjy.equals(other$rjy)) return false;
        final Object this$zl = this.getZl();
        final Object other$zl = other.getZl();
        if (this$zl == null ? other$zl != null : !this$zl.equals(other$zl)) return false;
        final Object this$ddl = this.getDdl();
        final Object other$ddl = other.getDdl();
        if (this$ddl == null ? other$ddl != null : !this$ddl.equals(other$ddl)) return false;
        final Object this$waterLevel = this.getWaterLevel();
        final Object other$waterLevel = other.getWaterLevel();
        if (this$waterLevel == null ? other$waterLevel != null : !this$waterLevel.equals(other$waterLevel))
            return false;
        final Object this$level = this.getLevel();
        final Object other$level = other.getLevel();
        if (this$level == null ? other$level != null : !this$level.equals(other$level)) return false;
        // Compared as Boolean objects, so null, TRUE and FALSE are three distinct states.
        final Object this$exceedStandard = this.getExceedStandard();
        final Object other$exceedStandard = other.getExceedStandard();
        if (this$exceedStandard == null ? other$exceedStandard != null : !this$exceedStandard.equals(other$exceedStandard))
            return false;
        // Text fields are compared after the numeric ones; the order changes only how soon a
        // mismatch returns, not the outcome.
        final Object this$siteName = this.getSiteName();
        final Object other$siteName = other.getSiteName();
        if (this$siteName == null ? other$siteName != null : !this$siteName.equals(other$siteName)) return false;
        final Object this$siteCode = this.getSiteCode();
        final Object other$siteCode = other.getSiteCode();
        if (this$siteCode == null ? other$siteCode != null : !this$siteCode.equals(other$siteCode)) return false;
        final Object this$dateStr = this.getDateStr();
        final Object other$dateStr = other.getDateStr();
        if (this$dateStr == null ? other$dateStr != null : !this$dateStr.equals(other$dateStr)) return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        final Object this$waterLevelName = this.getWaterLevelName();
        final Object other$waterLevelName = other.getWaterLevelName();
        if (this$waterLevelName == null ? other$waterLevelName != null : !this$waterLevelName.equals(other$waterLevelName))
            return false;
        final Object this$levelName = this.getLevelName();
        final Object other$levelName = other.getLevelName();
        if (this$levelName == null ? other$levelName != null : !this$levelName.equals(other$levelName)) return false;
        final Object this$exceedStandardName = this.getExceedStandardName();
        final Object other$exceedStandardName = other.getExceedStandardName();
        if (this$exceedStandardName == null ? other$exceedStandardName != null : !this$exceedStandardName.equals(other$exceedStandardName))
            return false;
        return true;
    }

    /**
     * Plain instanceof test; a subclass overrides it to narrow which objects equals may accept.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof MonitorReportDTO;
    }

    /**
     * Folds the fields in the same order equals checks them, so objects that equals accepts always
     * produce the same hash.
     */
    @Override
    public int hashCode() {
        // Each step multiplies by 59 and adds the field hash, or 43 for null; with id and
        // serialNum both null the running value goes 1*59+43 = 102, then 102*59+43 = 6061, and int
        // overflow later simply wraps.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $serialNum = this.getSerialNum();
        result = result * PRIME + ($serialNum == null ? 43 : $serialNum.hashCode());
        final Object $siteId = this.getSiteId();
        result = result * PRIME + ($siteId == null ? 43 : $siteId.hashCode());
        final Object $ph = this.getPh();
        // Float.hashCode is built from the same bits Float.equals compares, so NaN and -0.0f stay
        // consistent with equals.
        result = result * PRIME + ($ph == null ? 43 : $ph.hashCode());
        final Object $tmd = this.getTmd();
        result = result * PRIME + ($tmd == null ? 43 : $tmd.hashCode());
        final Object $cod = this.getCod();
        result = result * PRIME + ($cod == null ? 43 : $cod.hashCode());
        final Object $temperature = this.getTemperature();
        result = result * PRIME + ($temperature == null ? 43 : $temperature.hashCode());
        final Object $nd = this.getNd();
        result = result * PRIME + ($nd == null ? 43 : $nd.hashCode());
        final Object $zd = this.getZd();
        result = result * PRIME + ($zd == null ? 43 : $zd.hashCode());
        final Object $rjy = this.getRjy();
        result = result * PRIME + ($rjy == null ? 43 : $rjy.hashCode());
        final Object $zl = this.getZl();
        result = result * PRIME + ($zl == null ? 43 : $zl.hashCode());
        final Object $ddl = this.getDdl();
        result = result * PRIME + ($ddl == null ? 43 : $ddl.hashCode());
        final Object $waterLevel = this.getWaterLevel();
        result = result * PRIME + ($waterLevel == null ? 43 : $waterLevel.hashCode());
        final Object $level = this.getLevel();
        result = result * PRIME + ($level == null ? 43 : $level.hashCode());
        final Object $exceedStandard = this.getExceedStandard();
        // Boolean.hashCode gives 1231 for TRUE and 1237 for FALSE, which differ from the 43 used
        // for null.
        result = result * PRIME + ($exceedStandard == null ? 43 : $exceedStandard.hashCode());
        final Object $siteName = this.getSiteName();
        result = result * PRIME + ($siteName == null ? 43 : $siteName.hashCode());
        final Object $siteCode = this.getSiteCode();
        result = result * PRIME + ($siteCode == null ? 43 : $siteCode.hashCode());
        final Object $dateStr = this.getDateStr();
        result = result * PRIME + ($dateStr == null ? 43 : $dateStr.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $waterLevelName = this.getWaterLevelName();
        result = result * PRIME + ($waterLevelName == null ? 43 : $waterLevelName.hashCode());
        final Object $levelName = this.getLevelName();
        result = result * PRIME + ($levelName == null ? 43 : $levelName.hashCode());
        final Object $exceedStandardName = this.getExceedStandardName();
        result = result * PRIME + ($exceedStandardName == null ? 43 : $exceedStandardName.hashCode());
        // Only the hash value comes back; the object itself is not modified.
        return result;
    }

    /**
     * Builds the text from the getters, so ddl and exceedStandardName, hidden from JSON, still
     * show in logs, and any null field prints as the word null.
     */
    @Override
    public String toString() {
        return "MonitorReportDTO(id=" + this.getId() + ", serialNum=" + this.getSerialNum() + ", siteId=" + this.getSiteId() + ", siteName=" + this.getSiteName() + ", siteCode=" + this.getSiteCode() + ", dateStr=" + this.getDateStr() + ", ph=" + this.getPh() + ", tmd=" + this.getTmd() + ", cod=" + this.getCod() + ", temperature=" + this.getTemperature() + ", nd=" + this.getNd() + ", zd=" + this.getZd() + ", rjy=" + this.getRjy() + ", zl=" + this.getZl() + ", ddl=" + this.getDdl() + ", remark=" + this.getRemark() + ", waterLevel=" + this.getWaterLevel() + ", waterLevelName=" + this.getWaterLevelName() + ", level=" + this.getLevel() + ", levelName=" + this.getLevelName() + ", exceedStandard=" + this.getExceedStandard() + ", exceedStandardName=" + this.getExceedStandardName() + ")";
    }
}
