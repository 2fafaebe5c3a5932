/*
 * Describes one entry of a project's pending list. It records which link the entry is, the audit
 * result and comment, the approver's id and name, a time, a text description, the link sent back
 * to, and three optional nested details for administrative approval, acceptance and delay. It is a
 * mutable bean with getters and setters. equals, hashCode and toString each walk all twelve fields
 * in declaration order, treating null as a value of its own. For the nested parts they rely on
 * those types' own methods.
 */
package com.valdanix.xiaoshan.river.api.dto.response.projectLink;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

@ApiModel("待处理列详情")
public class LinkDetailDTO {

    /**
     * An integer code with no range check here; which codes exist is decided by the callers that
     * set it.
     */
    @ApiModelProperty("环节类别")
    private Integer currentLinkType;
    @ApiModelProperty("环节名称")
    private String currentLinkName;
    /**
     * The annotation lists 0, 1 and 2, but the field is a nullable Integer and the setter takes
     * any value. Null and out-of-range codes are stored as given.
     */
    @ApiModelProperty("审批结果 0：不同意 1：同意 2：退回修改")
    private Integer auditOpinion;
    @ApiModelProperty("意见描述")
    private String opinionDescription;
    /**
     * The approver's id is stored apart from the display name below. The two are set separately
     * and nothing here keeps them consistent.
     */
    @ApiModelProperty("审批人")
    private Long currentLinkUser;
    @ApiModelProperty("审批人名称")
    private String currentLinkUserName;
    /**
     * equals compares this by exact date and time down to nanoseconds. Two entries built from
     * timestamps of different precision are therefore unequal.
     */
    @ApiModelProperty("审批时间")
    private LocalDateTime createTime;
    /**
     * Free text set by the caller. It takes part in equals and hashCode like every other field, so
     * differing wording alone makes two entries unequal.
     */
    @ApiModelProperty("描述-比如项目录入：该项目录入系统中")
    private String description;
    /**
     * Held as a name string rather than a type code, so equality on it is a plain text comparison.
     */
    @ApiModelProperty("退回环节")
    private String backLinkName;
    /**
     * The three nested detail objects are independent and each may be null. This class puts no
     * rule on how many of them are set for a given link type.
     */
    @ApiModelProperty("上传行政审批结果")
    private AdministrativeDetailDTO administrativeDetail;
    @ApiModelProperty("项目验收")
    private AcceptanceDetailDTO acceptanceDetail;
    @ApiModelProperty("申请延期")
    private DelayDetailDTO delayDetail;

    public Integer getCurrentLinkType() {
        return currentLinkType;
    }

    public String getCurrentLinkName() {
        return currentLinkName;
    }

    public Integer getAuditOpinion() {
        return auditOpinion;
    }

    public String getOpinionDescription() {
        return opinionDescription;
    }

    public Long getCurrentLinkUser() {
        return currentLinkUser;
    }

    public String getCurrentLinkUserName() {
        return currentLinkUserName;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getBackLinkName() {
        return backLinkName;
    }

    public AdministrativeDetailDTO getAdministrativeDetail() {
        return administrativeDetail;
    }

    public AcceptanceDetailDTO getAcceptanceDetail() {
        return acceptanceDetail;
    }

    public DelayDetailDTO getDelayDetail() {
        return delayDetail;
    }

    public void setCurrentLinkType(final Integer currentLinkType) {
        this.currentLinkType = currentLinkType;
    }

    public void setCurrentLinkName(final String currentLinkName) {
        this.currentLinkName = currentLinkName;
    }

    public void setAuditOpinion(final Integer auditOpinion) {
        this.auditOpinion = auditOpinion;
    }

    public void setOpinionDescription(final String opinionDescription) {
        this.opinionDescription = opinionDescription;
    }

    public void setCurrentLinkUser(final Long currentLinkUser) {
        this.currentLinkUser = currentLinkUser;
    }

    public void setCurrentLinkUserName(final String currentLinkUserName) {
        this.currentLinkUserName = currentLinkUserName;
    }

    public void setCreateTime(final LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setBackLinkName(final String backLinkName) {
        this.backLinkName = backLinkName;
    }

    /**
     * Stores the reference as given. Later changes to that nested object change this entry's
     * equality and hash.
     */
    public void setAdministrativeDetail(final AdministrativeDetailDTO administrativeDetail) {
        this.administrativeDetail = administrativeDetail;
    }

    public void setAcceptanceDetail(final AcceptanceDetailDTO acceptanceDetail) {
        this.acceptanceDetail = acceptanceDetail;
    }

    public void setDelayDetail(final DelayDetailDTO delayDetail) {
        this.delayDetail = delayDetail;
    }

    /**
     * The instanceof test excludes null and foreign types. The reverse canEqual call then gives a
     * subclass the chance to refuse, so equality stays symmetric.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this)
            return true;
        if (!(o instanceof LinkDetailDTO))
            return false;
        final LinkDetailDTO other = (LinkDetailDTO) o;
        if (!other.canEqual(this))
            return false;
        // Fields are compared in declaration order: both null counts as equal, one null counts as
        // different, and the first difference returns false.
        final Object this$currentLinkType = this.getCurrentLinkType() ;
        final Object other$currentLinkType = other.getCurrentLinkType();
        if (this$currentLinkType == null ? other$currentLinkType != null : !this$currentLinkType
            .equals(other$currentLinkType))
            return false;
        final Object this$currentLinkName = this.getCurrentLinkName();
        final Object other$currentLinkName = other.getCurrentLinkName();
        if (this$currentLinkName == null ? other$currentLinkName != null : !this$currentLinkName
            .equals(other$currentLinkName))
            return false;
        final Object this$auditOpinion = this.getAuditOpinion();
        final Object other$auditOpinion = other.getAuditOpinion();
        if (this$auditOpinion == null ? other$auditOpinion != null : !this$auditOpinion.equals(other$auditOpinion))
            return false;
        final Object this$opinionDescription = this.getOpinionDescription();
        final Object other$opinionDescription = other.getOpinionDescription();
        if (this$opinionDescription == null ? other$opinionDescription != null : !this$opinionDescription
            .equals(other$opinionDescription))
            return false;
        final Object this$currentLinkUser = this.getCurrentLinkUser();
        final Object other$currentLinkUser = other.getCurrentLinkUser();
        if (this$currentLinkUser == null ? other$currentLinkUser != null : !this$currentLinkUser
            .equals(other$currentLinkUser))
            return false;
        final Object this$currentLinkUserName = this.getCurrentLinkUserName();
        final Object other$currentLinkUserName = other.getCurrentLinkUserName();
        if (this$currentLinkUserName == null ? other$currentLinkUserName != null : !this$currentLinkUserName
            .equals(other$currentLinkUserName))
            return false;
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime))
            return false;
        final Object this$description = this.getDescription();
        final Object other$description = other.getDescription();
        if (this$description == null ? other$description != null : !this$description.equals(other$description))
            return false;
        final Object this$backLinkName = this.getBackLinkName();
        final Object other$backLinkName = other.getBackLinkName();
        if (this$backLinkName == null ? other$backLinkName != null : !this$backLinkName.equals(other$backLinkName))
            return false;
        final Object this$administrativeDetail = this.getAdministrativeDetail();
        final Object other$administrativeDetail = other.getAdministrativeDetail();
        // From here on equality rests on the nested DTOs' own equals. Two entries hold equal
        // details only as far as those methods say their contents match.
        if (this$administrativeDetail == null ? other$administrativeDetail != null : !this$administrativeDetail
            .equals(other$administrativeDetail))
            return false;
        final Object this$acceptanceDetail = this.getAcceptanceDetail();
        final Object other$acceptanceDetail = other.getAcceptanceDetail();
        if (this$acceptanceDetail == null ? other$acceptanceDetail != null : !this$acceptanceDetail
            .equals(other$acceptanceDetail))
            return false;
        final Object this$delayDetail = this.getDelayDetail();
        final Object other$delayDetail = other.getDelayDetail();
        if (this$delayDetail == null ? other$delayDetail != null : !this$delayDetail.equals(other$delayDetail))
            return false;
        return true;
    }

    /**
     * A subclass that adds fields should override this to test for its own type. A plain
     * LinkDetailDTO then refuses to equal it from either side.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof LinkDetailDTO;
    }

    @Override
    public int hashCode() {
        // Uses the same field order as equals: start at 1, and for each field multiply by 59 and
        // add its hash, or 43 when null. With only currentLinkType set to 1, the value is 1*59+1 =
        // 60 after the first field and 60*59+43 = 3583 after currentLinkName. Keep the field lists
        // of equals and hashCode identical, since a field hashed but not compared lets equal
        // entries hash differently.
        final int PRIME = 59;
        int result = 1;
        final Object $currentLinkType = this.getCurrentLinkType();
        result = result * PRIME + ($currentLinkType == null ? 43 : $currentLinkType.hashCode());
        final Object $currentLinkName = this.getCurrentLinkName();
        result = result * PRIME + ($currentLinkName == null ? 43 : $currentLinkName.hashCode());
        final Object $auditOpinion = this.getAuditOpinion();
        result = result * PRIME + ($auditOpinion == null ? 43 : $auditOpinion.hashCode());
        final Object $opinionDescription = this.getOpinionDescription();
        result = result * PRIME + ($opinionDescription == null ? 43 : $opinionDescription.hashCode());
        final Object $currentLinkUser = this.getCurrentLinkUser();
        result = result * PRIME + ($currentLinkUser == null ? 43 : $currentLinkUser.hashCode());
        final Object $currentLinkUserName = this.getCurrentLinkUserName();
        result = result * PRIME + ($currentLinkUserName == null ? 43 : $currentLinkUserName.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $description = this.getDescription();
        result = result * PRIME + ($description == null ? 43 : $description.hashCode());
        final Object $backLinkName = this.getBackLinkName();
        result = result * PRIME + ($backLinkName == null ? 43 : $backLinkName.hashCode());
        // Nested objects add their own hashCode, which must agree with their equals for this
        // object's contract to hold.
        final Object $administrativeDetail = this.getAdministrativeDetail();
        result = result * PRIME + ($administrativeDetail == null ? 43 : $administrativeDetail.hashCode());
        final Object $acceptanceDetail = this.getAcceptanceDetail();
        result = result * PRIME + ($acceptanceDetail == null ? 43 : $acceptanceDetail.hashCode());
        final Object $delayDetail = this.getDelayDetail();
        result = result * PRIME + ($delayDetail == null ? 43 : $delayDetail.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of all twelve fields. Nested details print via their own
        // toString, createTime prints in LocalDateTime's ISO form, and nulls print as null.
        return "LinkDetailDTO(currentLinkType=" + this.getCurrentLinkType() + ", currentLinkName=" + this
            .getCurrentLinkName() + ", auditOpinion=" + this.getAuditOpinion() + ", opinionDescription=" + this
                                                           .getOpinionDescription() + ", currentLinkUser=" + this
                                                           .getCurrentLinkUser() + ", currentLinkUserName=" + this
                                                           .getCurrentLinkUserName() + ", createTime=" + this
                                                           .getCreateTime() + ", description=" + this.getDescription()
               + ", backLinkName=" + this.getBackLinkName() + ", administrativeDetail=" + this.getAdministrativeDetail()
               + ", acceptanceDetail=" + this.getAcceptanceDetail() + ", delayDetail=" + this.getDelayDetail() + ")";
    }
}
