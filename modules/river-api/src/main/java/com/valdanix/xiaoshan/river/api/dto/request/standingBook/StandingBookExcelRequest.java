/*
 * Holds the filter criteria for exporting the standing-book list. It uses the same project type,
 * status, date windows and managing-department id as the paged request, plus a keywords string and
 * three hidden fields for data permission, function permission and a supervising user. It extends
 * ExcelRequest rather than SearchBase. Its equals, hashCode and toString read all eleven declared
 * fields through the getters, so the three agree. canEqual overrides the ExcelRequest version,
 * which ties equality to this type and its subclasses.
 */
package com.valdanix.xiaoshan.river.api.dto.request.standingBook;

import com.valdanix.xiaoshan.river.api.dto.request.ExcelRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("台账列表导出查询请求")
public class StandingBookExcelRequest extends ExcelRequest {

    /**
     * A null type or status is passed on as null; no default is applied here.
     */
    @ApiModelProperty("项目类型 1：河道 2：公园")
    private Integer type;

    @ApiModelProperty("流程状态 null：全部 1：审批中 3：监管中：4:超期待验收")
    private Integer status;

    /**
     * All four date bounds stay raw strings without parsing or format checks; each begin/finish
     * pair brackets one date, and either end may be left null.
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
     * This field is named keywords, unlike keyword in the paged request, so the two classes'
     * accessors for the search text do not line up by name.
     */
    @ApiModelProperty("关键词")
    private String keywords;

    /**
     * This and the next two fields are hidden from the Swagger documentation yet remain plain bean
     * properties, settable like any other. functionAuth is a String while dataAuth is an Integer,
     * and no value is checked here.
     */
    @ApiModelProperty(value = "数据权限",hidden = true)
    private Integer dataAuth;

    @ApiModelProperty(value = "功能权限",hidden = true)
    private String functionAuth;

    @ApiModelProperty(value = "监督人",hidden = true)
    private Long supervisionUser;

    /**
     * maintainOrg is the one hidden field shared with the paged request, with the same Long type
     * there.
     */
    @ApiModelProperty(value = "台账管理部门",hidden = true)
    private Long maintainOrg;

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

    public String getKeywords() {
        return keywords;
    }

    public Integer getDataAuth() {
        return dataAuth;
    }

    public String getFunctionAuth() {
        return functionAuth;
    }

    public Long getSupervisionUser() {
        return supervisionUser;
    }

    public Long getMaintainOrg() {
        return maintainOrg;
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

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setDataAuth(Integer dataAuth) {
        this.dataAuth = dataAuth;
    }

    public void setFunctionAuth(String functionAuth) {
        this.functionAuth = functionAuth;
    }

    public void setSupervisionUser(Long supervisionUser) {
        this.supervisionUser = supervisionUser;
    }

    public void setMaintainOrg(Long maintainOrg) {
        this.maintainOrg = maintainOrg;
    }

    /**
     * Compares all eleven declared fields pairwise, with null matching only null. State held in
     * ExcelRequest is not compared, so two exports that differ only in inherited fields are equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof StandingBookExcelRequest)) return false;
        final StandingBookExcelRequest other = (StandingBookExcelRequest) o;
        // Delegating to other.canEqual keeps equals symmetric if a subclass narrows what it
        // accepts.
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
        final Object this$keywords = this.getKeywords();
        final Object other$keywords = other.getKeywords();
        if (this$keywords == null ? other$keywords != null : !this$keywords.equals(other$keywords)) return false;
        final Object this$dataAuth = this.getDataAuth();
        final Object other$dataAuth = other.getDataAuth();
        if (this$dataAuth == null ? other$dataAuth != null : !this$dataAuth.equals(other$dataAuth)) return false;
        final Object this$functionAuth = this.getFunctionAuth();
        final Object other$functionAuth = other.getFunctionAuth();
        if (this$functionAuth == null ? other$functionAuth != null : !this$functionAuth.equals(other$functionAuth))
            return false;
        final Object this$supervisionUser = this.getSupervisionUser();
        final Object other$supervisionUser = other.getSupervisionUser();
        if (this$supervisionUser == null ? other$supervisionUser != null : !this$supervisionUser.equals(other$supervisionUser))
            return false;
        final Object this$maintainOrg = this.getMaintainOrg();
        final Object other$maintainOrg = other.getMaintainOrg();
        if (this$maintainOrg == null ? other$maintainOrg != null : !this$maintainOrg.equals(other$maintainOrg))
            return false;
        return true;
    }

    /**
     * Returns true only for StandingBookExcelRequest instances and their subclasses. When another
     * object's equals asks this method, anything outside that type is rejected.
     */
    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof StandingBookExcelRequest;
    }

    /**
     * Combines the same eleven fields in the same order as equals, so equal requests share a hash.
     * Each step multiplies by 59 and adds the field's hash, or 43 for null. With type = 2, status
     * = 3 and the rest null, the steps run 1*59+2 = 61, then 61*59+3 = 3602, then continue adding
     * 43s. The int result is allowed to overflow and wrap.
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
        final Object $keywords = this.getKeywords();
        result = result * PRIME + ($keywords == null ? 43 : $keywords.hashCode());
        final Object $dataAuth = this.getDataAuth();
        result = result * PRIME + ($dataAuth == null ? 43 : $dataAuth.hashCode());
        final Object $functionAuth = this.getFunctionAuth();
        result = result * PRIME + ($functionAuth == null ? 43 : $functionAuth.hashCode());
        final Object $supervisionUser = this.getSupervisionUser();
        result = result * PRIME + ($supervisionUser == null ? 43 : $supervisionUser.hashCode());
        final Object $maintainOrg = this.getMaintainOrg();
        result = result * PRIME + ($maintainOrg == null ? 43 : $maintainOrg.hashCode());
        return result;
    }

    /**
     * Prints the eleven declared fields in order, including the hidden permission and supervisor
     * values; nulls show as null and inherited fields are omitted.
     */
    @Override
    public String toString() {
        return "StandingBookExcelRequest(type=" + this.getType() + ", status=" + this.getStatus() + ", startDateBegin=" + this.getStartDateBegin() + ", startDateFinish=" + this.getStartDateFinish() + ", endDateBegin=" + this.getEndDateBegin() + ", endDateFinish=" + this.getEndDateFinish() + ", keywords=" + this.getKeywords() + ", dataAuth=" + this.getDataAuth() + ", functionAuth=" + this.getFunctionAuth() + ", supervisionUser=" + this.getSupervisionUser() + ", maintainOrg=" + this.getMaintainOrg() + ")";
    }
}
