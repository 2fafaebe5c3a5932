/*
 * Describes a report export: the period string, which rows to export, optional row ids, and a
 * startTime that Jackson leaves out of JSON. time and exportType are required under Bean
 * Validation, and whether exportIds is needed depends on exportType. equals, hashCode and toString
 * cover all four fields, startTime included.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.request;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

@ApiModel(value = "FractureSurfaceReportExportRequest", description = "断面报告导出DTO")
public class FractureSurfaceReportExportRequest {

    /**
     * 时间字符串：月：yyyy-MM，年：yyyy
     */
    @ApiModelProperty(value = "时间字符串：月：yyyy-MM，年：yyyy", required = true)
    @NotNull(message = "导出时间不能为空")
    private String time;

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
     * Hidden from the API model and ignored by Jackson in both directions, startTime is never read
     * from or written to the request body. It can be set only through setStartTime and stays null
     * until then.
     */
    @ApiModelProperty(value = "开始时间", hidden = true)
    @JsonIgnore
    private Long startTime;

    /**
     * The explicit no-argument constructor leaves every field null, which lets Jackson create the
     * object before calling the setters.
     */
    public FractureSurfaceReportExportRequest() {
    }

    public String getTime() {
        return this.time;
    }

    public Integer getExportType() {
        return this.exportType;
    }

    public List<Long> getExportIds() {
        return this.exportIds;
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public void setTime(final String time) {
        this.time = time;
    }

    public void setExportType(final Integer exportType) {
        this.exportType = exportType;
    }

    public void setExportIds(final List<Long> exportIds) {
        this.exportIds = exportIds;
    }

    public void setStartTime(final Long startTime) {
        this.startTime = startTime;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof FractureSurfaceReportExportRequest)) return false;
        final FractureSurfaceReportExportRequest other = (FractureSurfaceReportExportRequest) o;
        if (!other.canEqual(this)) return false;
        final Object this$time = this.getTime();
        final Object other$time = other.getTime();
        if (this$time == null ? other$time != null : !this$time.equals(other$time)) return false;
        final Object this$exportType = this.getExportType();
        final Object other$exportType = other.getExportType();
        if (this$exportType == null ? other$exportType != null : !this$exportType.equals(other$exportType))
            return false;
        final Object this$exportIds = this.getExportIds();
        final Object other$exportIds = other.getExportIds();
        // exportIds compare by List.equals, so order and duplicates matter: [1, 2] and [2, 1] are
        // unequal.
        if (this$exportIds == null ? other$exportIds != null : !this$exportIds.equals(other$exportIds)) return false;
        final Object this$startTime = this.getStartTime();
        final Object other$startTime = other.getStartTime();
        // startTime takes part in equality, so a request whose startTime was set no longer equals
        // an otherwise identical one.
        if (this$startTime == null ? other$startTime != null : !this$startTime.equals(other$startTime)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof FractureSurfaceReportExportRequest;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $time = this.getTime();
        result = result * PRIME + ($time == null ? 43 : $time.hashCode());
        final Object $exportType = this.getExportType();
        result = result * PRIME + ($exportType == null ? 43 : $exportType.hashCode());
        final Object $exportIds = this.getExportIds();
        result = result * PRIME + ($exportIds == null ? 43 : $exportIds.hashCode());
        final Object $startTime = this.getStartTime();
        // With exportType 2 and all else null: 102, then 102*59+2 = 6020, then 6020*59+43 =
        // 355223, then 355223*59+43 = 20958200.
        result = result * PRIME + ($startTime == null ? 43 : $startTime.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "FractureSurfaceReportExportRequest(time=" + this.getTime() + ", exportType=" + this.getExportType() + ", exportIds=" + this.getExportIds() + ", startTime=" + this.getStartTime() + ")";
    }
}
