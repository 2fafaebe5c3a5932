/*
 * Carries one station's trend series for a single water-quality factor: who the station is, which
 * factor is shown, a time label, the list of time/value points and a legend label. Callers fill it
 * through setters and read it through getters. equals, hashCode and toString each walk the same
 * eight fields in declaration order, so a field left out of one of them is ignored by that method.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import com.valdanix.xiaoshan.common.dto.TimeValueDTO;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 单站点趋势图响应DTO
 **/
public class SingleStationTrendResponseDTO {

    @ApiModelProperty("站点id")
    private Long stationId;

    @ApiModelProperty("站点名称")
    private String stationName;

    @ApiModelProperty("站点编码")
    private String stationCode;

    /**
     * Held as a String, so a code from the list above matches only as text: "7" matches, while
     * "07" or a number 7 does not.
     */
    @ApiModelProperty("因子编码：1.ph值、2.浊度、3.水温、4.电导率、5.溶解氧、6.氨氮、7.COD、8.总磷")
    private String factorCode;

    @ApiModelProperty("因子名称")
    private String factorName;

    @ApiModelProperty("时间")
    private String dateTime;

    /**
     * Each element is one point of the series; the list may be null or empty, and equals, hashCode
     * and toString all accept a null list without failing.
     */
    @ApiModelProperty("数据集合")
    private List<TimeValueDTO> dataList;

    @ApiModelProperty("图例名")
    private String legendName;

    public Long getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getFactorCode() {
        return factorCode;
    }

    public String getFactorName() {
        return factorName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public List<TimeValueDTO> getDataList() {
        return dataList;
    }

    public String getLegendName() {
        return legendName;
    }

    public void setStationId(final Long stationId) {
        this.stationId = stationId;
    }

    public void setStationName(final String stationName) {
        this.stationName = stationName;
    }

    public void setStationCode(final String stationCode) {
        this.stationCode = stationCode;
    }

    public void setFactorCode(final String factorCode) {
        this.factorCode = factorCode;
    }

    public void setFactorName(final String factorName) {
        this.factorName = factorName;
    }

    public void setDateTime(final String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Keeps the caller's list reference as given, so later edits the caller makes to that list
     * show up in this object; null is accepted.
     */
    public void setDataList(final List<TimeValueDTO> dataList) {
        this.dataList = dataList;
    }

    public void setLegendName(final String legendName) {
        this.legendName = legendName;
    }

    @Override
    public boolean equals(final Object o) {
        // Same reference returns true at once and a non-instance returns false; then
        // other.canEqual(this) lets a subclass that narrows canEqual refuse equality from both
        // sides.
        if (o == this) return true;
        if (!(o instanceof SingleStationTrendResponseDTO)) return false;
        final SingleStationTrendResponseDTO other = (SingleStationTrendResponseDTO) o;
        if (!other.canEqual(this)) return false;
        final Object this$stationId = this.getStationId();
        final Object other$stationId = other.getStationId();
        // Each field check is null-safe: two nulls count as equal, a null against a value fails,
        // and otherwise the field's own equals decides.
        if (this$stationId == null ? other$stationId != null : !this$stationId.equals(other$stationId)) return false;
        final Object this$stationName = this.getStationName();
        final Object other$stationName = other.getStationName();
        if (this$stationName == null ? other$stationName != null : !this$stationName.equals(other$stationName))
            return false;
        final Object this$stationCode = this.getStationCode();
        final Object other$stationCode = other.getStationCode();
        if (this$stationCode == null ? other$stationCode != null : !this$stationCode.equals(other$stationCode))
            return false;
        final Object this$factorCode = this.getFactorCode();
        final Object other$factorCode = other.getFactorCode();
        if (this$factorCode == null ? other$factorCode != null : !this$factorCode.equals(other$factorCode))
            return false;
        final Object this$factorName = this.getFactorName();
        final Object other$factorName = other.getFactorName();
        if (this$factorName == null ? other$factorName != null : !this$factorName.equals(other$factorName))
            return false;
        final Object this$dateTime = this.getDateTime();
        final Object other$dateTime = other.getDateTime();
        if (this$dateTime == null ? other$dateTime != null : !this$dateTime.equals(other$dateTime)) return false;
        final Object this$dataList = this.getDataList();
        final Object other$dataList = other.getDataList();
        // List equality compares elements pairwise in order, so the same points in a different
        // order make the objects unequal, and each pair is judged by TimeValueDTO's equals.
        if (this$dataList == null ? other$dataList != null : !this$dataList.equals(other$dataList)) return false;
        final Object this$legendName = this.getLegendName();
        final Object other$legendName = other.getLegendName();
        if (this$legendName == null ? other$legendName != null : !this$legendName.equals(other$legendName))
            return false;
        return true;
    }

    /**
     * True for this class and any subclass; a subclass that adds state can override it so base
     * instances never equal it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SingleStationTrendResponseDTO;
    }

    @Override
    public int hashCode() {
        // Folds fields in the order equals uses, as result*59 plus the field hash or 43 for null;
        // two leading null fields give 1*59+43=102, then 102*59+43=6061, and later steps overflow
        // int and wrap silently.
        final int PRIME = 59;
        int result = 1;
        final Object $stationId = this.getStationId();
        result = result * PRIME + ($stationId == null ? 43 : $stationId.hashCode());
        final Object $stationName = this.getStationName();
        result = result * PRIME + ($stationName == null ? 43 : $stationName.hashCode());
        final Object $stationCode = this.getStationCode();
        result = result * PRIME + ($stationCode == null ? 43 : $stationCode.hashCode());
        final Object $factorCode = this.getFactorCode();
        result = result * PRIME + ($factorCode == null ? 43 : $factorCode.hashCode());
        final Object $factorName = this.getFactorName();
        result = result * PRIME + ($factorName == null ? 43 : $factorName.hashCode());
        final Object $dateTime = this.getDateTime();
        result = result * PRIME + ($dateTime == null ? 43 : $dateTime.hashCode());
        final Object $dataList = this.getDataList();
        // The list's hash comes from every point, so it changes when a point is added, removed or
        // edited through the list from getDataList; don't mutate it while the object is a HashMap
        // key or sits in a HashSet.
        result = result * PRIME + ($dataList == null ? 43 : $dataList.hashCode());
        final Object $legendName = this.getLegendName();
        result = result * PRIME + ($legendName == null ? 43 : $legendName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Built by plain concatenation: nulls print as "null" and the list prints through its own
        // toString.
        return "SingleStationTrendResponseDTO(stationId=" + this.getStationId() + ", stationName=" + this.getStationName() + ", stationCode=" + this.getStationCode() + ", factorCode=" + this.getFactorCode() + ", factorName=" + this.getFactorName() + ", dateTime=" + this.getDateTime() + ", dataList=" + this.getDataList() + ", legendName=" + this.getLegendName() + ")";
    }
}
