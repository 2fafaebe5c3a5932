/*
 * Holds the filter criteria for a paged standing-book list query: project type, process status,
 * two date windows kept as raw strings, a hidden managing-department id and a free-text keyword,
 * on top of whatever SearchBase contributes. Callers fill it through the setters. equals, hashCode
 * and toString all read the same eight fields through the getters, so the three stay consistent
 * with one another.
 */
package com.valdanix.xiaoshan.river.api.dto.request.standingBook;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("台账列表分页查询请求")
public class StandingBookAppRequest extends SearchBase {

    /**
     * A null type or status is carried as null; nothing in this class substitutes a default, so
     * any "all" behaviour depends on the code that reads it.
     */
    @ApiModelProperty("项目类型 1：河道 2：公园")
    private Integer type;

    @ApiModelProperty("流程状态 null：全部 3：监管中：4:超期待验收 5:已结案")
    private Integer status;

    /**
     * The four date bounds are plain strings with no parsing or format check here, so a malformed
     * value passes through untouched; each begin/finish pair brackets one date.
     */
    @ApiModelProperty("申请开工时间开始")
    private String startDateBegin;

    @ApiModelProperty("申请开工时间结束")
    private String startDateFinish;

    @ApiModelProperty("申请完工时间开始")
    private String endDateBegin;

    @ApiModelProperty("申请完工时间结束")
    private String endDateFinish;

    /**
     * hidden = true keeps this out of the generated Swagger documentation, but it is still an
     * ordinary bean property that its setter can fill.
     */
    @ApiModelProperty(value = "台账管理部门",hidden = true)
    private Long maintainOrg;

    @ApiModelProperty("项目名称/项目编号")
    private String keyword;

    public Integer getType() {
        return type;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStartDateBegin() {
        return startDateBegin;
    }

    public String getStartDateFinish() {
        return startDateFinish;
    }

    public String getEndDateBegin() {
        return endDateBegin;
    }

    public String getEndDateFinish() {
        return endDateFinish;
    }

    public Long getMaintainOrg() {
        return maintainOrg;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStartDateBegin(String startDateBegin) {
        this.startDateBegin = startDateBegin;
    }

    public void setStartDateFinish(String startDateFinish) {
        this.startDateFinish = startDateFinish;
    }

    public void setEndDateBegin(String endDateBegin) {
        this.endDateBegin = endDateBegin;
    }

    public void setEndDateFinish(String endDateFinish) {
        this.endDateFinish = endDateFinish;
    }

    public void setMaintainOrg(Long maintainOrg) {
        this.maintainOrg = maintainOrg;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Compares the eight fields declared in this class one by one, treating two nulls as equal.
     * Fields inherited from SearchBase are not consulted, so two requests that differ only in
     * those compare equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof StandingBookAppRequest)) return false;
        final StandingBookAppRequest other = (StandingBookAppRequest) o;
        // Asking the other object's canEqual keeps equality symmetric: a subclass that overrides
        // canEqual to reject this type makes both directions return false.
        if (!other.canEqual(this)) return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        final Object this$startDateBegin = this.getStartDateBegin();
        final Object other$startDateBegin = other.getStartDateBegin();
        if (this$startDateBegin == null ? other$startDateBegin != null : !this$startDateBegin.equals(other$startDateBegin))
            return false;
        final Object this$startDateFinish = this.getStartDateFinish();
        final Object other$startDateFinish = other.getStartDateFinish();
        if (this$startDateFinish == null ? other$startDateFinish != null : !this$startDateFinish.equals(other$startDateFinish))
            return false;
        final Object this$endDateBegin = this.getEndDateBegin();
        final Object other$endDateBegin = other.getEndDateBegin();
        if (this$endDateBegin == null ? other$endDateBegin != null : !this$endDateBegin.equals(other$endDateBegin))
            return false;
        final Object this$endDateFinish = this.getEndDateFinish();
        final Object other$endDateFinish = other.getEndDateFinish();
        if (this$endDateFinish == null ? other$endDateFinish != null : !this$endDateFinish.equals(other$endDateFinish))
            return false;
        final Object this$maintainOrg = this.getMaintainOrg();
        final Object other$maintainOrg = other.getMaintainOrg();
        if (this$maintainOrg == null ? other$maintainOrg != null : !this$maintainOrg.equals(other$maintainOrg))
            return false;
        final Object this$keyword = this.getKeyword();
        final Object other$keyword = other.getKeyword();
        if (this$keyword == null ? other$keyword != null : !this$keyword.equals(other$keyword)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof StandingBookAppRequest;
    }

    /**
     * Folds the same eight fields in the same order as equals, so equal requests always hash
     * alike. Each step is result * 59 plus the field's hash, or 43 for null. With only type = 1
     * set, the first step gives 1*59+1 = 60; with everything null, the first two steps give 102
     * and then 6061. Overflow simply wraps in int arithmetic.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $startDateBegin = this.getStartDateBegin();
        result = result * PRIME + ($startDateBegin == null ? 43 : $startDateBegin.hashCode());
        final Object $startDateFinish = this.getStartDateFinish();
        result = result * PRIME + ($startDateFinish == null ? 43 : $startDateFinish.hashCode());
        final Object $endDateBegin = this.getEndDateBegin();
        result = result * PRIME + ($endDateBegin == null ? 43 : $endDateBegin.hashCode());
        final Object $endDateFinish = this.getEndDateFinish();
        result = result * PRIME + ($endDateFinish == null ? 43 : $endDateFinish.hashCode());
        final Object $maintainOrg = this.getMaintainOrg();
        result = result * PRIME + ($maintainOrg == null ? 43 : $maintainOrg.hashCode());
        final Object $keyword = this.getKeyword();
        result = result * PRIME + ($keyword == null ? 43 : $keyword.hashCode());
        return result;
    }

    /**
     * Lists the same eight fields in declaration order; null fields appear as the word null, and
     * inherited state is left out.
     */
    @Override
    public String toString() {
        return "StandingBookAppRequest(type=" + this.getType() + ", status=" + this.getStatus() + ", startDateBegin=" + this.getStartDateBegin() + ", startDateFinish=" + this.getStartDateFinish() + ", endDateBegin=" + this.getEndDateBegin() + ", endDateFinish=" + this.getEndDateFinish() + ", maintainOrg=" + this.getMaintainOrg() + ", keyword=" + this.getKeyword() + ")";
    }
}
