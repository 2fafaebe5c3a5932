/*
 * Holds five Integer counters with a getter and setter each, plus value-based equals, hashCode and
 * toString over all five. Fields are boxed, so an unset counter is null rather than 0. Null and 0
 * are treated as different values both in equals and in hashCode. Nothing here computes or checks
 * the counts.
 */
package com.valdanix.xiaoshan.river.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 个人桌面.涉河项目
 *
 */
@ApiModel("个人桌面-涉河项目")
public class RiverProjectDesk {
    /**
     * 待处理项目
     */
    @ApiModelProperty("待处理项目")
    private Integer pendingHandleNum;

    /**
     * 今日待填写台账
     */
    @ApiModelProperty("今日待填写台账")
    private Integer standingBookNum;

    /**
     * 审批中
     */
    @ApiModelProperty("审批中")
    private Integer inspectingNum;

    /**
     * 监管中
     */
    @ApiModelProperty("监管中")
    private Integer superviseNum;

    /**
     * 超期待验收
     */
    @ApiModelProperty("超期待验收")
    private Integer overTimeNum;

    public Integer getPendingHandleNum() {
        return pendingHandleNum;
    }

    public Integer getStandingBookNum() {
        return standingBookNum;
    }

    public Integer getInspectingNum() {
        return inspectingNum;
    }

    public Integer getSuperviseNum() {
        return superviseNum;
    }

    public Integer getOverTimeNum() {
        return overTimeNum;
    }

    /**
     * No check for negative numbers or null; the value is stored as given.
     */
    public void setPendingHandleNum(final Integer pendingHandleNum) {
        this.pendingHandleNum = pendingHandleNum;
    }

    public void setStandingBookNum(final Integer standingBookNum) {
        this.standingBookNum = standingBookNum;
    }

    public void setInspectingNum(final Integer inspectingNum) {
        this.inspectingNum = inspectingNum;
    }

    public void setSuperviseNum(final Integer superviseNum) {
        this.superviseNum = superviseNum;
    }

    public void setOverTimeNum(final Integer overTimeNum) {
        this.overTimeNum = overTimeNum;
    }

    /**
     * Identity shortcut, type check and canEqual first, then a null-safe Integer comparison of
     * each counter in declaration order.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RiverProjectDesk)) return false;
        final RiverProjectDesk other = (RiverProjectDesk) o;
        // The other object's canEqual is asked, so a subclass that narrows it refuses the
        // comparison from both sides.
        if (!other.canEqual(this)) return false;
        final Object this$pendingHandleNum = this.getPendingHandleNum();
        final Object other$pendingHandleNum = other.getPendingHandleNum();
        if (this$pendingHandleNum == null ? other$pendingHandleNum != null : !this$pendingHandleNum.equals(other$pendingHandleNum))
            return false;
        final Object this$standingBookNum = this.getStandingBookNum();
        final Object other$standingBookNum = other.getStandingBookNum();
        if (this$standingBookNum == null ? other$standingBookNum != null : !this$standingBookNum.equals(other$standingBookNum))
            return false;
        final Object this$inspectingNum = this.getInspectingNum();
        final Object other$inspectingNum = other.getInspectingNum();
        if (this$inspectingNum == null ? other$inspectingNum != null : !this$inspectingNum.equals(other$inspectingNum))
            return false;
        final Object this$superviseNum = this.getSuperviseNum();
        final Object other$superviseNum = other.getSuperviseNum();
        if (this$superviseNum == null ? other$superviseNum != null : !this$superviseNum.equals(other$superviseNum))
            return false;
        final Object this$overTimeNum = this.getOverTimeNum();
        final Object other$overTimeNum = other.getOverTimeNum();
        if (this$overTimeNum == null ? other$overTimeNum != null : !this$overTimeNum.equals(other$overTimeNum))
            return false;
        return true;
    }

    /**
     * Override in subclasses that add fields, so plain and extended instances stay unequal.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof RiverProjectDesk;
    }

    @Override
    public int hashCode() {
        // Null adds 43 while Integer 0 adds 0, so an unset counter changes the hash. With all five
        // counters 0 the result is 59^5 = 714924299, which still fits in an int. Larger values
        // wrap on overflow without error.
        final int PRIME = 59;
        int result = 1;
        final Object $pendingHandleNum = this.getPendingHandleNum();
        result = result * PRIME + ($pendingHandleNum == null ? 43 : $pendingHandleNum.hashCode());
        final Object $standingBookNum = this.getStandingBookNum();
        result = result * PRIME + ($standingBookNum == null ? 43 : $standingBookNum.hashCode());
        final Object $inspectingNum = this.getInspectingNum();
        result = result * PRIME + ($inspectingNum == null ? 43 : $inspectingNum.hashCode());
        final Object $superviseNum = this.getSuperviseNum();
        result = result * PRIME + ($superviseNum == null ? 43 : $superviseNum.hashCode());
        final Object $overTimeNum = this.getOverTimeNum();
        result = result * PRIME + ($overTimeNum == null ? 43 : $overTimeNum.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Counters print in declaration order, with unset ones shown as "null".
        return "RiverProjectDesk(pendingHandleNum=" + this.getPendingHandleNum() + ", standingBookNum=" + this.getStandingBookNum() + ", inspectingNum=" + this.getInspectingNum() + ", superviseNum=" + this.getSuperviseNum() + ", overTimeNum=" + this.getOverTimeNum() + ")";
    }
}
