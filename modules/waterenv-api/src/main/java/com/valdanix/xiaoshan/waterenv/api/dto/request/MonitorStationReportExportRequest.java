/*
 * Describes a station report export: a start period, an optional end period, which rows to export,
 * optional row ids, and a dateStr that Jackson ignores. start must be non-blank and exportType
 * non-null under Bean Validation. end has no constraint, so the rule documented on it is left to
 * whatever reads the request. All five fields, dateStr included, feed equals, hashCode and
 * toString.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.request;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@ApiModel(value = "MonitorStationReportExportRequest", description = "监测站点报表导出DTO")
public class MonitorStationReportExportRequest {

    /**
     * 开始时间，
     * 格式：日报-yyyy-MM-dd，周报-yyyy-MM-dd，月报-yyyy-MM，年报-yyyy
     */
    @ApiModelProperty("开始时间，格式：日报-yyyy-MM-dd，周报-yyyy-MM-dd，月报-yyyy-MM，年报-yyyy")
    @NotBlank(message = "开始时间不能为空！")
    private String start;

    /**
     * 结束时间，只有周报的时候必传，格式：周报-yyyy-MM-dd
     */
    @ApiModelProperty("结束时间，只有周报的时候必传，格式：周报-yyyy-MM-dd")
    private String end;

    /**
     * 1.当前页 2.全部 3.选中项，1，3需要将id传入exportIds里，2.必传开始时间，且当导出为周报时必传结束时间
     */
    @ApiModelProperty(value = "导出类型 1.当前页 2.全部 3.选中项，1，3需要将id传入exportIds里，2.必传开始时间，且当导出为周报时必传结束时间", required = true)
    @NotNull(message = "导出类型不能为空！")
    private Integer exportType;

    /**
     * 导出ids(可空)
     */
    @ApiModelProperty(value = "导出id列表")
    private List<Long> exportIds;

    /**
     * 开始~结束时间拼接串
     */
    @ApiModelProperty(value = "开始~结束时间拼接串", hidden = true)
    @JsonIgnore
    private String dateStr;

    /**
     * The no-argument constructor leaves every field null, which lets Jackson build the object
     * before applying setters.
     */
    public MonitorStationReportExportRequest() {
    }

    public String getStart() {
        return this.start;
    }

    public String getEnd() {
        return this.end;
    }

    public Integer getExportType() {
        return this.exportType;
    }

    public List<Long> getExportIds() {
        return this.exportIds;
    }

    public String getDateStr() {
        return this.dateStr;
    }

    public void setStart(final String start) {
        this.start = start;
    }

    public void setEnd(final String end) {
        this.end = end;
    }

    public void setExportType(final Integer exportType) {
        this.exportType = exportType;
    }

    public void setExportIds(final List<Long> exportIds) {
        this.exportIds = exportIds;
    }

    public void setDateStr(final String dateStr) {
        this.dateStr = dateStr;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof MonitorStationReportExportRequest)) return false;
        final MonitorStationReportExportRequest other = (MonitorStationReportExportRequest) o;
        // The reverse canEqual check keeps equality symmetric if a subclass narrows canEqual.
        if (!other.canEqual(this)) return false;
        final Object this$start = this.getStart();
        final Object other$start = other.getStart();
        // String.equals compares characters exactly, so two spellings of the same period, one with
        // a leading zero on the month, compare unequal.
        if (this$start == null ? other$start != null : !this$start.equals(other$start)) return false;
        final Object this$end = this.getEnd();
        final Object other$end = other.getEnd();
        if (this$end == null ? other$end != null : !this$end.equals(other$end)) return false;
        final Object this$exportType = this.getExportType();
        final Object other$exportType = other.getExportType();
        if (this$exportType == null ? other$exportType != null : !this$exportType.equals(other$exportType))
            return false;
        final Object this$exportIds = this.getExportIds();
        final Object other$exportIds = other.getExportIds();
        if (this$exportIds == null ? other$exportIds != null : !this$exportIds.equals(other$exportIds)) return false;
        final Object this$dateStr = this.getDateStr();
        final Object other$dateStr = other.getDateStr();
        // dateStr is compared too, so a request whose dateStr was set no longer equals an
        // otherwise identical one where it is null.
        if (this$dateStr == null ? other$dateStr != null : !this$dateStr.equals(other$dateStr)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof MonitorStationReportExportRequest;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $start = this.getStart();
        result = result * PRIME + ($start == null ? 43 : $start.hashCode());
        final Object $end = this.getEnd();
        result = result * PRIME + ($end == null ? 43 : $end.hashCode());
        final Object $exportType = this.getExportType();
        result = result * PRIME + ($exportType == null ? 43 : $exportType.hashCode());
        final Object $exportIds = this.getExportIds();
        result = result * PRIME + ($exportIds == null ? 43 : $exportIds.hashCode());
        final Object $dateStr = this.getDateStr();
        // Five fields fold in as result*59 plus each hash, with 43 for null. All null gives 102,
        // 6061, 357642, 21100921 and 1244954382, all within int range.
        result = result * PRIME + ($dateStr == null ? 43 : $dateStr.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Printing goes through the getters, so the JSON-ignored dateStr still appears in toString
        // output.
        return "MonitorStationReportExportRequest(start=" + this.getStart() + ", end=" + this.getEnd() + ", exportType=" + this.getExportType() + ", exportIds=" + this.getExportIds() + ", dateStr=" + this.getDateStr() + ")";
    }
}
