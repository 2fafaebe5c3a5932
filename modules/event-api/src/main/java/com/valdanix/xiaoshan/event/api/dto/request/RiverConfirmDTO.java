/*
 * Carries a river-office decision on one dispatched link of an event, using the same handleResult
 * codes as the reporter request but with no media lists. linkId, eventId and handleResult are
 * @NotNull, which takes effect only when a Bean Validation validator is applied; the setters store
 * anything, including null. Unlike the reporter request, handleUnit and handleTimeLimit are not
 * labelled as re-dispatch-only, while supervisionUnit, ifSectionChiefConfirm and sectionChiefUser
 * are. Equality, hashing and the text form all cover the same ten fields and read them through the
 * getters.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import javax.validation.constraints.NotNull;

@ApiModel(value = "河道处确认请求实体")
public class RiverConfirmDTO {

    /**
     * A missing link ID fails validation with the message given in the annotation.
     */
    @ApiModelProperty(value = "派发环节ID")
    @NotNull(message = "派发环节ID不可为空")
    private Long linkId;

    @ApiModelProperty(value = "事件ID")
    @NotNull(message = "事件ID不可为空")
    private Long eventId;

    /**
     * Codes per the description are 1 for resolved and closed, 2 for unresolved and dispatched
     * again, and 3 for unresolved with closing proposed. No range constraint exists, so other
     * integers get through validation.
     */
    @ApiModelProperty(value = "处置意见 1:已解决，结案/已解决;2:未解决，重新派发/未解决，重新派发;3:未解决，结案/未解决，建议结案")
    @NotNull(message = "处置意见不可为空")
    private Integer handleResult;

    /**
     * Optional at this level. Whether it must be present for a given handleResult is not checked
     * in this class.
     */
    @ApiModelProperty(value = "处置单位")
    private Long handleUnit;

    /**
     * A zone-less LocalDateTime, so the deadline is only meaningful against a clock that both
     * sides share.
     */
    @ApiModelProperty(value = "处置时限")
    private LocalDateTime handleTimeLimit;

    /**
     * One text field serves as either the handling requirement or the closing note, depending on
     * handleResult.
     */
    @ApiModelProperty(value = "处置要求/结案说明")
    private String handleExplain;

    @ApiModelProperty(value = "未解决重新派发-监理单位ID")
    private Long supervisionUnit;

    @ApiModelProperty(value = "未解决重新派发-是否有科长确认 1：是 0：否")
    private Integer ifSectionChiefConfirm;

    @ApiModelProperty(value = "未解决重新派发-科长确认ID")
    private Long sectionChiefUser;

    /**
     * Unconstrained Integer, so null and any number are accepted.
     */
    @ApiModelProperty(value = "事件等级")
    private Integer level;

    public Long getLinkId() {
        return linkId;
    }

    public Long getEventId() {
        return eventId;
    }

    public Integer getHandleResult() {
        return handleResult;
    }

    public Long getHandleUnit() {
        return handleUnit;
    }

    public LocalDateTime getHandleTimeLimit() {
        return handleTimeLimit;
    }

    public String getHandleExplain() {
        return handleExplain;
    }

    public Long getSupervisionUnit() {
        return supervisionUnit;
    }

    public Integer getIfSectionChiefConfirm() {
        return ifSectionChiefConfirm;
    }

    public Long getSectionChiefUser() {
        return sectionChiefUser;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLinkId(final Long linkId) {
        this.linkId = linkId;
    }

    public void setEventId(final Long eventId) {
        this.eventId = eventId;
    }

    public void setHandleResult(final Integer handleResult) {
        this.handleResult = handleResult;
    }

    public void setHandleUnit(final Long handleUnit) {
        this.handleUnit = handleUnit;
    }

    public void setHandleTimeLimit(final LocalDateTime handleTimeLimit) {
        this.handleTimeLimit = handleTimeLimit;
    }

    public void setHandleExplain(final String handleExplain) {
        this.handleExplain = handleExplain;
    }

    public void setSupervisionUnit(final Long supervisionUnit) {
        this.supervisionUnit = supervisionUnit;
    }

    public void setIfSectionChiefConfirm(final Integer ifSectionChiefConfirm) {
        this.ifSectionChiefConfirm = ifSectionChiefConfirm;
    }

    public void setSectionChiefUser(final Long sectionChiefUser) {
        this.sectionChiefUser = sectionChiefUser;
    }

    public void setLevel(final Integer level) {
        this.level = level;
    }

    /**
     * Null-safe comparison of all ten fields: equal nulls match, and a null against a value does
     * not. The comparison order affects only which mismatch stops the check first.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RiverConfirmDTO)) {
            return false;
        }
        final RiverConfirmDTO other = (RiverConfirmDTO)o;
        // Asking the other side's canEqual keeps equality symmetric when a subclass narrows which
        // types it will match.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object thisLinkId = this.getLinkId();
        final Object otherLinkId = other.getLinkId();
        if (thisLinkId == null ? otherLinkId != null : !thisLinkId.equals(otherLinkId)) {
            return false;
        }
        final Object thisEventId = this.getEventId();
        final Object otherEventId = other.getEventId();
        if (thisEventId == null ? otherEventId != null : !thisEventId.equals(otherEventId)) {
            return false;
        }
        final Object thisHandleResult = this.getHandleResult();
        final Object otherHandleResult = other.getHandleResult();
        if (thisHandleResult == null ? otherHandleResult != null : !thisHandleResult.equals(otherHandleResult)) {
            return false;
        }
        final Object thisHandleUnit = this.getHandleUnit();
        final Object otherHandleUnit = other.getHandleUnit();
        if (thisHandleUnit == null ? otherHandleUnit != null : !thisHandleUnit.equals(otherHandleUnit)) {
            return false;
        }
        final Object thisSupervisionUnit = this.getSupervisionUnit();
        final Object otherSupervisionUnit = other.getSupervisionUnit();
        if (thisSupervisionUnit == null ? otherSupervisionUnit != null : !thisSupervisionUnit.equals(otherSupervisionUnit)) {
            return false;
        }
        final Object thisIfSectionChiefConfirm = this.getIfSectionChiefConfirm();
        final Object otherIfSectionChiefConfirm = other.getIfSectionChiefConfirm();
        if (thisIfSectionChiefConfirm == null ? otherIfSectionChiefConfirm != null : !thisIfSectionChiefConfirm.equals(otherIfSectionChiefConfirm)) {
            return false;
        }
        final Object thisSectionChiefUser = this.getSectionChiefUser();
        final Object otherSectionChiefUser = other.getSectionChiefUser();
        if (thisSectionChiefUser == null ? otherSectionChiefUser != null : !thisSectionChiefUser.equals(otherSectionChiefUser)) {
            return false;
        }
        final Object thisLevel = this.getLevel();
        final Object otherLevel = other.getLevel();
        if (thisLevel == null ? otherLevel != null : !thisLevel.equals(otherLevel)) {
            return false;
        }
        // The deadline is compared with LocalDateTime.equals, so two timestamps differing only in
        // nanoseconds are unequal.
        final Object thisHandleTimeLimit = this.getHandleTimeLimit();
        final Object otherHandleTimeLimit = other.getHandleTimeLimit();
        if (thisHandleTimeLimit == null ? otherHandleTimeLimit != null : !thisHandleTimeLimit.equals(otherHandleTimeLimit)) {
            return false;
        }
        final Object thisHandleExplain = this.getHandleExplain();
        final Object otherHandleExplain = other.getHandleExplain();
        if (thisHandleExplain == null ? otherHandleExplain != null : !thisHandleExplain.equals(otherHandleExplain)) {
            return false;
        }
        return true;
    }

    /**
     * A subclass that adds state must override this along with equals and hashCode, or base and
     * subclass instances could be treated as equal.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof RiverConfirmDTO;
    }

    /**
     * Combines the ten fields equals compares, multiplying by 59 at each step and adding 43 for a
     * null. Equal objects therefore hash alike, and int overflow simply wraps. Changing a field
     * after insertion into a HashSet or HashMap key leaves the entry under its old hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $linkId = this.getLinkId();
        // Example: a linkId of 3 turns the seed 1 into 1*59+3 = 62, and an eventId of 10 then
        // gives 62*59+10 = 3668.
        result = result * PRIME + ($linkId == null ? 43 : $linkId.hashCode());
        final Object $eventId = this.getEventId();
        result = result * PRIME + ($eventId == null ? 43 : $eventId.hashCode());
        final Object $handleResult = this.getHandleResult();
        result = result * PRIME + ($handleResult == null ? 43 : $handleResult.hashCode());
        final Object $handleUnit = this.getHandleUnit();
        result = result * PRIME + ($handleUnit == null ? 43 : $handleUnit.hashCode());
        final Object $supervisionUnit = this.getSupervisionUnit();
        result = result * PRIME + ($supervisionUnit == null ? 43 : $supervisionUnit.hashCode());
        final Object $ifSectionChiefConfirm = this.getIfSectionChiefConfirm();
        result = result * PRIME + ($ifSectionChiefConfirm == null ? 43 : $ifSectionChiefConfirm.hashCode());
        final Object $sectionChiefUser = this.getSectionChiefUser();
        result = result * PRIME + ($sectionChiefUser == null ? 43 : $sectionChiefUser.hashCode());
        final Object $level = this.getLevel();
        result = result * PRIME + ($level == null ? 43 : $level.hashCode());
        final Object $handleTimeLimit = this.getHandleTimeLimit();
        result = result * PRIME + ($handleTimeLimit == null ? 43 : $handleTimeLimit.hashCode());
        final Object $handleExplain = this.getHandleExplain();
        result = result * PRIME + ($handleExplain == null ? 43 : $handleExplain.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Renders every field with nulls shown as "null", including the full handleExplain text.
        return "RiverConfirmDTO(linkId=" + this.getLinkId() + ", eventId=" + this.getEventId() + ", handleResult=" + this.getHandleResult() + ", handleUnit=" + this.getHandleUnit() + ", handleTimeLimit=" + this.getHandleTimeLimit() + ", handleExplain=" + this.getHandleExplain() + ", supervisionUnit=" + this.getSupervisionUnit() + ", ifSectionChiefConfirm=" + this.getIfSectionChiefConfirm() + ", sectionChiefUser=" + this.getSectionChiefUser() + ", level=" + this.getLevel() + ")";
    }
}
