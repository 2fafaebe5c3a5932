/*
 * Holds three station-status counts for an overview, one per status, as nullable Integers written
 * and read through accessors; equals, hashCode and toString cover all three fields in order.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("总览-水质站点状态统计")
public class StationStatusTotal {


    @ApiModelProperty("故障1")
    private Integer faultNum;

    @ApiModelProperty("在线2")
    private Integer onLineNum;

    /**
     * The field and its accessors keep the spelling offLineNUm, so any code reaching it by name
     * must use exactly that spelling.
     */
    @ApiModelProperty("离线3")
    private Integer offLineNUm;

    public Integer getFaultNum() {
        return faultNum;
    }

    public Integer getOnLineNum() {
        return onLineNum;
    }

    public Integer getOffLineNUm() {
        return offLineNUm;
    }

    public void setFaultNum(final Integer faultNum) {
        this.faultNum = faultNum;
    }

    public void setOnLineNum(final Integer onLineNum) {
        this.onLineNum = onLineNum;
    }

    public void setOffLineNUm(final Integer offLineNUm) {
        this.offLineNUm = offLineNUm;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof StationStatusTotal)) return false;
        final StationStatusTotal other = (StationStatusTotal) o;
        // Asking other.canEqual(this) keeps equality symmetric if a subclass narrows canEqual.
        if (!other.canEqual(this)) return false;
        final Object this$faultNum = this.getFaultNum();
        final Object other$faultNum = other.getFaultNum();
        // A null count equals only another null, so an unset count never matches a count of 0.
        if (this$faultNum == null ? other$faultNum != null : !this$faultNum.equals(other$faultNum)) return false;
        final Object this$onLineNum = this.getOnLineNum();
        final Object other$onLineNum = other.getOnLineNum();
        if (this$onLineNum == null ? other$onLineNum != null : !this$onLineNum.equals(other$onLineNum)) return false;
        final Object this$offLineNUm = this.getOffLineNUm();
        final Object other$offLineNUm = other.getOffLineNUm();
        if (this$offLineNUm == null ? other$offLineNUm != null : !this$offLineNUm.equals(other$offLineNUm))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof StationStatusTotal;
    }

    @Override
    public int hashCode() {
        // With all counts null: 1*59+43=102, 102*59+43=6061, 6061*59+43=357642; an Integer hashes
        // to its own value, so set counts feed in directly.
        final int PRIME = 59;
        int result = 1;
        final Object $faultNum = this.getFaultNum();
        result = result * PRIME + ($faultNum == null ? 43 : $faultNum.hashCode());
        final Object $onLineNum = this.getOnLineNum();
        result = result * PRIME + ($onLineNum == null ? 43 : $onLineNum.hashCode());
        final Object $offLineNUm = this.getOffLineNUm();
        result = result * PRIME + ($offLineNUm == null ? 43 : $offLineNUm.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Unset counts print as "null", not 0.
        return "StationStatusTotal(faultNum=" + this.getFaultNum() + ", onLineNum=" + this.getOnLineNum() + ", offLineNUm=" + this.getOffLineNUm() + ")";
    }
}
