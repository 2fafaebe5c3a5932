/*
 * Carries one step of an approval process back to the API caller: the step's id and name, the
 * handling user and department, when it was handled, the numeric result, its display name and the
 * opinion. It is a plain mutable bean: callers fill it through the setters and read it through the
 * getters, and the Swagger annotations describe each field in the API documentation. Equality,
 * hashing and the text form all use all eight fields.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

@ApiModel("流程环节 返回")
public class ProLinkDTO {

    /**
     * Identifies the step. equals and hashCode compare this field first, then approveResult, then
     * the other fields in declaration order.
     */
    @ApiModelProperty("环节ID")
    private Long linkId;

    @ApiModelProperty("环节名称")
    private String linkName;

    @ApiModelProperty("环节处理人")
    private String currentLinkUser;

    @ApiModelProperty("环节处理部门")
    private String currentLinkOrg;

    /**
     * Holds the time the step was handled as a LocalDateTime with no zone or offset, so its
     * meaning depends on the zone the producer used.
     */
    @ApiModelProperty("环节处理事件")
    private LocalDateTime handleTime;

    /**
     * Holds the numeric result code, and approveResultName holds its display text. Nothing in this
     * class keeps the two consistent, so whoever sets one must also set the other.
     */
    @ApiModelProperty("处理结果")
    private Integer approveResult;

    @ApiModelProperty("审批意见")
    private String approveOpinion;

    @ApiModelProperty("处理结果名称")
    private String approveResultName;

    public Long getLinkId() {
        return this.linkId;
    }

    public String getLinkName() {
        return this.linkName;
    }

    public String getCurrentLinkUser() {
        return this.currentLinkUser;
    }

    public String getCurrentLinkOrg() {
        return this.currentLinkOrg;
    }

    public LocalDateTime getHandleTime() {
        return this.handleTime;
    }

    public Integer getApproveResult() {
        return this.approveResult;
    }

    public String getApproveOpinion() {
        return this.approveOpinion;
    }

    public String getApproveResultName() {
        return this.approveResultName;
    }

    public void setLinkId(final Long linkId) {
        this.linkId = linkId;
    }

    public void setLinkName(final String linkName) {
        this.linkName = linkName;
    }

    public void setCurrentLinkUser(final String currentLinkUser) {
        this.currentLinkUser = currentLinkUser;
    }

    public void setCurrentLinkOrg(final String currentLinkOrg) {
        this.currentLinkOrg = currentLinkOrg;
    }

    public void setHandleTime(final LocalDateTime handleTime) {
        this.handleTime = handleTime;
    }

    public void setApproveResult(final Integer approveResult) {
        this.approveResult = approveResult;
    }

    public void setApproveOpinion(final String approveOpinion) {
        this.approveOpinion = approveOpinion;
    }

    public void setApproveResultName(final String approveResultName) {
        this.approveResultName = approveResultName;
    }

    /**
     * Two instances are equal when all eight fields match, and two nulls count as a match. The
     * first mismatch returns false without checking the remaining fields.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ProLinkDTO)) {
            return false;
        }
        ProLinkDTO other = (ProLinkDTO) o;
        // Also asking the other object's canEqual lets a subclass that overrides canEqual refuse
        // equality, so a.equals(b) and b.equals(a) give the same answer.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$linkId = this.getLinkId();
        Object other$linkId = other.getLinkId();
        if (this$linkId == null ? other$linkId != null : !this$linkId.equals(other$linkId)) {
            return false;
        }
        Object this$approveResult = this.getApproveResult();
        Object other$approveResult = other.getApproveResult();
        if (this$approveResult == null ? other$approveResult != null : !this$approveResult.equals(other$approveResult)) {
            return false;
        }
        Object this$linkName = this.getLinkName();
        Object other$linkName = other.getLinkName();
        if (this$linkName == null ? other$linkName != null : !this$linkName.equals(other$linkName)) {
            return false;
        }
        Object this$currentLinkUser = this.getCurrentLinkUser();
        Object other$currentLinkUser = other.getCurrentLinkUser();
        if (this$currentLinkUser == null ? other$currentLinkUser != null : !this$currentLinkUser.equals(other$currentLinkUser)) {
            return false;
        }
        Object this$currentLinkOrg = this.getCurrentLinkOrg();
        Object other$currentLinkOrg = other.getCurrentLinkOrg();
        if (this$currentLinkOrg == null ? other$currentLinkOrg != null : !this$currentLinkOrg.equals(other$currentLinkOrg)) {
            return false;
        }
        Object this$handleTime = this.getHandleTime();
        Object other$handleTime = other.getHandleTime();
        if (this$handleTime == null ? other$handleTime != null : !this$handleTime.equals(other$handleTime)) {
            return false;
        }
        Object this$approveOpinion = this.getApproveOpinion();
        Object other$approveOpinion = other.getApproveOpinion();
        if (this$approveOpinion == null ? other$approveOpinion != null : !this$approveOpinion.equals(other$approveOpinion)) {
            return false;
        }
        Object this$approveResultName = this.getApproveResultName();
        Object other$approveResultName = other.getApproveResultName();
        if (this$approveResultName == null ? other$approveResultName != null : !this$approveResultName.equals(other$approveResultName)) {
            return false;
        }
        return true;
    }

    /**
     * Accepts any ProLinkDTO, including subclasses. A subclass that adds fields should override
     * this together with equals.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ProLinkDTO;
    }

    /**
     * Combines the same eight fields as equals, so equal objects hash alike, and a null field
     * contributes 43. With linkId 7 and every other field null, the first step gives 1*59+7=66 and
     * the next gives 66*59+43=3937. Every field has a setter, so changing one after the object is
     * stored in a HashSet or used as a HashMap key changes its hash.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $linkId = this.getLinkId();
        result = result * PRIME + ($linkId == null ? 43 : $linkId.hashCode());
        Object $approveResult = this.getApproveResult();
        result = result * PRIME + ($approveResult == null ? 43 : $approveResult.hashCode());
        Object $linkName = this.getLinkName();
        result = result * PRIME + ($linkName == null ? 43 : $linkName.hashCode());
        Object $currentLinkUser = this.getCurrentLinkUser();
        result = result * PRIME + ($currentLinkUser == null ? 43 : $currentLinkUser.hashCode());
        Object $currentLinkOrg = this.getCurrentLinkOrg();
        result = result * PRIME + ($currentLinkOrg == null ? 43 : $currentLinkOrg.hashCode());
        Object $handleTime = this.getHandleTime();
        result = result * PRIME + ($handleTime == null ? 43 : $handleTime.hashCode());
        Object $approveOpinion = this.getApproveOpinion();
        result = result * PRIME + ($approveOpinion == null ? 43 : $approveOpinion.hashCode());
        Object $approveResultName = this.getApproveResultName();
        result = result * PRIME + ($approveResultName == null ? 43 : $approveResultName.hashCode());
        return result;
    }

    /**
     * Lists all eight fields, printing null ones as the text null and handleTime in
     * LocalDateTime's ISO form.
     */
    @Override
    public String toString() {
        return "ProLinkDTO(linkId=" + this.getLinkId() + ", linkName=" + this.getLinkName() + ", currentLinkUser=" + this.getCurrentLinkUser() + ", currentLinkOrg=" + this.getCurrentLinkOrg() + ", handleTime=" + this.getHandleTime() + ", approveResult=" + this.getApproveResult() + ", approveOpinion=" + this.getApproveOpinion() + ", approveResultName=" + this.getApproveResultName() + ")";
    }
}
