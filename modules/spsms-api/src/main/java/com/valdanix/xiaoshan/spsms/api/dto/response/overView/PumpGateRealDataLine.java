/*
 * Carries one series for the popup's real-time monitoring line chart: a legend label and its
 * time-value points, stored as given with no checks.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.overView;

import com.valdanix.xiaoshan.common.dto.TimeValueDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("总览-泵闸站实时弹窗数据-实时监测折线图")
public class PumpGateRealDataLine {

    @ApiModelProperty("legend")
    private String legend;

    /**
     * The list reference is kept as passed, so the caller's later edits show through. Equality
     * compares the points in list order using TimeValueDTO's own equals.
     */
    @ApiModelProperty("实时监测-不包含折线图")
    private List<TimeValueDTO> dataList;

    public String getLegend() {
        return this.legend;
    }

    public List<TimeValueDTO> getDataList() {
        return this.dataList;
    }

    public void setLegend(final String legend) {
        this.legend = legend;
    }

    public void setDataList(final List<TimeValueDTO> dataList) {
        this.dataList = dataList;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PumpGateRealDataLine)) return false;
        final PumpGateRealDataLine other = (PumpGateRealDataLine) o;
        if (!other.canEqual(this)) return false;
        final Object this$legend = this.getLegend();
        final Object other$legend = other.getLegend();
        if (this$legend == null ? other$legend != null : !this$legend.equals(other$legend)) return false;
        final Object this$dataList = this.getDataList();
        final Object other$dataList = other.getDataList();
        if (this$dataList == null ? other$dataList != null : !this$dataList.equals(other$dataList)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PumpGateRealDataLine;
    }

    @Override
    public int hashCode() {
        // Both fields null give (1*59+43)*59+43 = 6061. Equal legends with differently ordered
        // points are unequal, because List equality is order-sensitive.
        final int PRIME = 59;
        int result = 1;
        final Object $legend = this.getLegend();
        result = result * PRIME + ($legend == null ? 43 : $legend.hashCode());
        final Object $dataList = this.getDataList();
        result = result * PRIME + ($dataList == null ? 43 : $dataList.hashCode());
        return result;
    }

    /**
     * Points are printed through the list's own toString.
     */
    public String toString() {
        return "PumpGateRealDataLine(legend=" + this.getLegend() + ", dataList=" + this.getDataList() + ")";
    }
}
