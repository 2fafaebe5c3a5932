/*
 * Carries a reporter's decision on one dispatched link of an event, bound from a request and
 * described for Swagger by the annotation texts. Only linkId, eventId and handleResult carry
 * @NotNull, and those constraints are checked only when a Bean Validation validator runs on the
 * object; the setters accept null freely. The fields whose descriptions begin with the re-dispatch
 * label (handleUnit, handleTimeLimit, supervisionUnit, ifSectionChiefConfirm, sectionChiefUser)
 * belong to the case where handleResult is 2. equals, hashCode and toString all read fields
 * through the getters, so a subclass that overrides a getter changes all three.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;
import java.util.List;

import javax.validation.constraints.NotNull;

@ApiModel(value = "上报人确认请求实体")
public class ReporterConfirmDTO {

    /**
     * Identifies the dispatch link being confirmed. A null value still binds, but it fails
     * validation with the message given here.
     */
    @ApiModelProperty(value = "派发环节ID")
    @NotNull(message = "派发环节ID不可为空")
    private Long linkId;

    @ApiModelProperty(value = "事件ID")
    @NotNull(message = "事件ID不可为空")
    private Long eventId;

    /**
     * Per the description, 1 means resolved and closed, 2 means unresolved and dispatched again,
     * and 3 means unresolved with closing proposed. Any other integer passes validation, because
     * only null is rejected.
     */
    @ApiModelProperty(value = "1:已解决，结案/已解决;2:未解决，重新派发/未解决，重新派发;3:未解决，结案/未解决，建议结案")
    @NotNull(message = "处置意见不可为空")
    private Integer handleResult;

    /**
     * Optional free text whose meaning follows handleResult: feedback, handling requirements or a
     * closing note.
     */
    @ApiModelProperty(value = "反馈内容/处置要求/结案说明")
    private String handleExplain;

    /**
     * The picture, video and voice lists have no constraint, so null, empty and any string
     * contents are all accepted.
     */
    @ApiModelProperty(value = "图片")
    private List<String> pic;

    @ApiModelProperty(value = "视频")
    private List<String> video;

    @ApiModelProperty(value = "语音")
    private List<String> voice;

    @ApiModelProperty(value = "未解决重新派发-处置单位")
    private Long handleUnit;

    /**
     * LocalDateTime carries no zone or offset, so sender and reader must agree on which clock the
     * deadline refers to.
     */
    @ApiModelProperty(value = "未解决重新派发-处置时限")
    private LocalDateTime handleTimeLimit;

    @ApiModelProperty(value = "未解决重新派发-监理单位ID")
    private Long supervisionUnit;

    /**
     * Coded 1 for yes and 0 for no. As an Integer it can also be null, which is a third state that
     * consumers must handle.
     */
    @ApiModelProperty(value = "未解决重新派发-是否有科长确认 1：是 0：否")
    private Integer ifSectionChiefConfirm;

    /**
     * Paired with the flag above. Nothing in this class requires it to be set when the flag is 1,
     * or left empty when the flag is 0.
     */
    @ApiModelProperty(value = "未解决重新派发-科长确认ID")
    private Long sectionChiefUser;

    @ApiModelProperty(value = "等级")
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

    public String getHandleExplain() {
        return handleExplain;
    }

    public List<String> getPic() {
        return pic;
    }

    public List<String> getVideo() {
        return video;
    }

    public List<String> getVoice() {
        return voice;
    }

    public Long getHandleUnit() {
        return handleUnit;
    }

    public LocalDateTime getHandleTimeLimit() {
        return handleTimeLimit;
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

    public void setHandleExplain(final String handleExplain) {
        this.handleExplain = handleExplain;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to that list show
     * up here and in equals and hashCode.
     */
    public void setPic(final List<String> pic) {
        this.pic = pic;
    }

    public void setVideo(final List<String> video) {
        this.video = video;
    }

    public void setVoice(final List<String> voice) {
        this.voice = voice;
    }

    public void setHandleUnit(final Long handleUnit) {
        this.handleUnit = handleUnit;
    }

    public void setHandleTimeLimit(final LocalDateTime handleTimeLimit) {
        this.handleTimeLimit = handleTimeLimit;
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
     * Compares all thirteen fields. Two nulls count as equal, and a null against a value does not;
     * the comparison order decides only which mismatch returns first.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ReporterConfirmDTO)) {
            return false;
        }
        final ReporterConfirmDTO other = (ReporterConfirmDTO)o;
        // Lets the other object veto the match, so a subclass that overrides canEqual to require
        // its own type keeps equality symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object thisLinkId = this.getLinkId();
        final Object otherLinkId = other.getLinkId();
        // If this side is null the other must also be null; otherwise the decision is delegated to
        // the field's own equals.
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
        final Object thisHandleExplain = this.getHandleExplain();
        final Object otherHandleExplain = other.getHandleExplain();
        if (thisHandleExplain == null ? otherHandleExplain != null : !thisHandleExplain.equals(otherHandleExplain)) {
            return false;
        }
        // Lists compare with List.equals, so order matters: ["a","b"] differs from ["b","a"], and
        // an empty list differs from null.
        final Object thisPic = this.getPic();
        final Object otherPic = other.getPic();
        if (thisPic == null ? otherPic != null : !thisPic.equals(otherPic)) {
            return false;
        }
        final Object thisVideo = this.getVideo();
        final Object otherVideo = other.getVideo();
        if (thisVideo == null ? otherVideo != null : !thisVideo.equals(otherVideo)) {
            return false;
        }
        final Object thisVoice = this.getVoice();
        final Object otherVoice = other.getVoice();
        if (thisVoice == null ? otherVoice != null : !thisVoice.equals(otherVoice)) {
            return false;
        }
        final Object thisHandleTimeLimit = this.getHandleTimeLimit();
        final Object otherHandleTimeLimit = other.getHandleTimeLimit();
        if (thisHandleTimeLimit == null ? otherHandleTimeLimit != null : !thisHandleTimeLimit.equals(otherHandleTimeLimit)) {
            return false;
        }
        return true;
    }

    /**
     * A subclass that adds fields must override this together with equals; otherwise a base
     * instance and a subclass instance could compare equal.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ReporterConfirmDTO;
    }

    /**
     * Mixes the same thirteen fields as equals, so equal objects get equal hashes. Each step
     * multiplies the running value by 59 and adds the field's hash, or 43 for null, and int
     * overflow wraps silently. Every field is mutable, so changing one after the object is placed
     * in a hash-based collection leaves it filed under its old hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $linkId = this.getLinkId();
        // Example: starting from 1, a linkId of 7 gives 1*59+7 = 66, and a null eventId then gives
        // 66*59+43 = 3937.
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
        final Object $handleExplain = this.getHandleExplain();
        result = result * PRIME + ($handleExplain == null ? 43 : $handleExplain.hashCode());
        final Object $pic = this.getPic();
        result = result * PRIME + ($pic == null ? 43 : $pic.hashCode());
        final Object $video = this.getVideo();
        result = result * PRIME + ($video == null ? 43 : $video.hashCode());
        final Object $voice = this.getVoice();
        result = result * PRIME + ($voice == null ? 43 : $voice.hashCode());
        final Object $handleTimeLimit = this.getHandleTimeLimit();
        result = result * PRIME + ($handleTimeLimit == null ? 43 : $handleTimeLimit.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, with nulls as "null" and lists through their
        // own toString. Long handleExplain text and media lists therefore appear in full.
        return "ReporterConfirmDTO(linkId=" + this.getLinkId() + ", eventId=" + this.getEventId() + ", handleResult=" + this.getHandleResult() + ", handleExplain=" + this.getHandleExplain() + ", pic=" + this.getPic() + ", video=" + this.getVideo() + ", voice=" + this.getVoice() + ", handleUnit=" + this.getHandleUnit() + ", handleTimeLimit=" + this.getHandleTimeLimit() + ", supervisionUnit=" + this.getSupervisionUnit() + ", ifSectionChiefConfirm=" + this.getIfSectionChiefConfirm() + ", sectionChiefUser=" + this.getSectionChiefUser() + ", level=" + this.getLevel() + ")";
    }
}
