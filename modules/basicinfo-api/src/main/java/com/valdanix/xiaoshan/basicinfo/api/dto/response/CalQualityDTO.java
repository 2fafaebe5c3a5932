/*
 * Carries a monthly water-quality compliance rate and its month as two strings for an API
 * response, with value-based equals, hashCode and toString over both fields.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 态势感知-水质达标率
 */
@ApiModel("态势感知-水质达标率 分页")
public class CalQualityDTO {

    /**
     * Kept as text, so formatting such as a percent sign or the number of decimals is up to
     * whoever sets it, and equals compares it character by character: "95%" and "95.0%" are
     * unequal.
     */
    @ApiModelProperty(value = "水质达标率")
    private String defaultRate;


    @ApiModelProperty(value = "月份")
    private String dataTime;

    public String getDefaultRate() {
        return defaultRate;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDefaultRate(String defaultRate) {
        this.defaultRate = defaultRate;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CalQualityDTO)) return false;
        final CalQualityDTO other = (CalQualityDTO) o;
        // canEqual is asked of the other object, so a subclass that narrows canEqual can refuse
        // equality with a plain instance and keep equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$defaultRate = this.getDefaultRate();
        final Object other$defaultRate = other.getDefaultRate();
        if (this$defaultRate == null ? other$defaultRate != null : !this$defaultRate.equals(other$defaultRate))
            return false;
        final Object this$dataTime = this.getDataTime();
        final Object other$dataTime = other.getDataTime();
        if (this$dataTime == null ? other$dataTime != null : !this$dataTime.equals(other$dataTime)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CalQualityDTO;
    }

    @Override
    public int hashCode() {
        // Each field folds in as result * 59 plus its hash, or 43 when null. With both fields null
        // that gives (1 * 59 + 43) * 59 + 43 = 6061. Equal objects always get equal hashes because
        // the same two fields feed equals.
        final int PRIME = 59;
        int result = 1;
        final Object $defaultRate = this.getDefaultRate();
        result = result * PRIME + ($defaultRate == null ? 43 : $defaultRate.hashCode());
        final Object $dataTime = this.getDataTime();
        result = result * PRIME + ($dataTime == null ? 43 : $dataTime.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "CalQualityDTO(defaultRate=" + this.getDefaultRate() + ", dataTime=" + this.getDataTime() + ")";
    }
}
