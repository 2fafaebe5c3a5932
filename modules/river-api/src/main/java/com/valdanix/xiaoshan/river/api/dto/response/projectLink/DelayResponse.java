/*
 * Holds the data for a project's delay dialog: an explanation, two dates kept as strings, attached
 * files and a flag for whether the request was returned. It is a mutable bean filled through
 * setters and read through getters. equals and hashCode cover all six fields in the same order and
 * treat null as a value of its own. canEqual keeps equality symmetric when subclasses are
 * involved, and toString prints every field.
 */
package com.valdanix.xiaoshan.river.api.dto.response.projectLink;

import com.valdanix.xiaoshan.common.dto.FileDetailDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("延期弹窗")
public class DelayResponse {
    @ApiModelProperty("项目ID")
    private Long projectId;
    @ApiModelProperty("延期说明")
    private String delayExplanation;
    /**
     * Both dates are plain strings, and nothing here parses them or checks their format or order.
     * An end earlier than the start passes through unchanged.
     */
    @ApiModelProperty("计划完工时间")
    private String delayStartDate;
    @ApiModelProperty("申请延期时间")
    private String delayEndDate;
    /**
     * Null and an empty list are distinct states here and compare unequal in equals.
     */
    @ApiModelProperty("附件")
    private List<FileDetailDTO> delayFile;
    /**
     * Per the annotation, 1 means returned and 0 means not. The setter accepts any Integer, and
     * null is kept apart from 0 in equals and hashCode.
     */
    @ApiModelProperty("是否是被退回 1退回 0否")
    private Integer isReject;

    public Long getProjectId() {
        return projectId;
    }

    public String getDelayExplanation() {
        return delayExplanation;
    }

    public String getDelayStartDate() {
        return delayStartDate;
    }

    public String getDelayEndDate() {
        return delayEndDate;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this object's
     * equality and hash.
     */
    public List<FileDetailDTO> getDelayFile() {
        return delayFile;
    }

    public Integer getIsReject() {
        return isReject;
    }

    public void setProjectId(final Long projectId) {
        this.projectId = projectId;
    }

    public void setDelayExplanation(final String delayExplanation) {
        this.delayExplanation = delayExplanation;
    }

    public void setDelayStartDate(final String delayStartDate) {
        this.delayStartDate = delayStartDate;
    }

    public void setDelayEndDate(final String delayEndDate) {
        this.delayEndDate = delayEndDate;
    }

    /**
     * Keeps the caller's reference. Editing that list later changes hashCode, which can strand
     * this object inside a HashSet or as a HashMap key.
     */
    public void setDelayFile(final List<FileDetailDTO> delayFile) {
        this.delayFile = delayFile;
    }

    public void setIsReject(final Integer isReject) {
        this.isReject = isReject;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this)
            return true;
        // The instanceof test rejects null and unrelated types. The canEqual call on the other
        // object then lets a subclass that overrides canEqual refuse equality from both sides, so
        // a.equals(b) and b.equals(a) agree.
        if (!(o instanceof DelayResponse))
            return false;
        final DelayResponse other = (DelayResponse) o;
        if (!other.canEqual(this))
            return false;
        final Object this$projectId = this.getProjectId();
        final Object other$projectId = other.getProjectId();
        // A field pair matches when both are null or when equals holds. The first mismatch returns
        // false without checking later fields.
        if (this$projectId == null ? other$projectId != null : !this$projectId.equals(other$projectId))
            return false;
        final Object this$delayExplanation = this.getDelayExplanation();
        final Object other$delayExplanation = other.getDelayExplanation();
        if (this$delayExplanation == null ? other$delayExplanation != null : !this$delayExplanation
            .equals(other$delayExplanation))
            return false;
        final Object this$delayStartDate = this.getDelayStartDate();
        final Object other$delayStartDate = other.getDelayStartDate();
        if (this$delayStartDate == null ? other$delayStartDate != null : !this$delayStartDate
            .equals(other$delayStartDate))
            return false;
        final Object this$delayEndDate = this.getDelayEndDate();
        final Object other$delayEndDate = other.getDelayEndDate();
        if (this$delayEndDate == null ? other$delayEndDate != null : !this$delayEndDate.equals(other$delayEndDate))
            return false;
        final Object this$delayFile = this.getDelayFile();
        final Object other$delayFile = other.getDelayFile();
        // List equality is ordered and element by element, so the same attachments in a different
        // order make two responses unequal. Each element is compared by FileDetailDTO's own
        // equals.
        if (this$delayFile == null ? other$delayFile != null : !this$delayFile.equals(other$delayFile))
            return false;
        final Object this$isReject = this.getIsReject();
        final Object other$isReject = other.getIsReject();
        if (this$isReject == null ? other$isReject != null : !this$isReject.equals(other$isReject))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DelayResponse;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order. result starts at 1, and each step multiplies it
        // by 59 and adds the field's hash, or 43 for null. With every field null the value runs
        // 102, 6061, 357642, 21100921, 1244954382, then wraps past the int range to 437864549.
        final int PRIME = 59;
        int result = 1;
        final Object $projectId = this.getProjectId();
        result = result * PRIME + ($projectId == null ? 43 : $projectId.hashCode());
        final Object $delayExplanation = this.getDelayExplanation();
        result = result * PRIME + ($delayExplanation == null ? 43 : $delayExplanation.hashCode());
        final Object $delayStartDate = this.getDelayStartDate();
        result = result * PRIME + ($delayStartDate == null ? 43 : $delayStartDate.hashCode());
        final Object $delayEndDate = this.getDelayEndDate();
        result = result * PRIME + ($delayEndDate == null ? 43 : $delayEndDate.hashCode());
        final Object $delayFile = this.getDelayFile();
        result = result * PRIME + ($delayFile == null ? 43 : $delayFile.hashCode());
        final Object $isReject = this.getIsReject();
        result = result * PRIME + ($isReject == null ? 43 : $isReject.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as null, and the attachment list prints through its own toString.
        return "DelayResponse(projectId=" + this.getProjectId() + ", delayExplanation=" + this.getDelayExplanation()
               + ", delayStartDate=" + this.getDelayStartDate() + ", delayEndDate=" + this.getDelayEndDate() + ", delayFile="
               + this.getDelayFile() + ", isReject=" + this.getIsReject() + ")";
    }
}
