/*
 * Carries the fields a client sends to save one warning configuration: the target entity, its
 * source and warning category, upper and lower thresholds for a value and for an outer water
 * level, and the rules for when a warning starts and ends. Bean Validation annotations mark
 * entityId, fromType and warningType as required, but they take effect only when a validator
 * checks the object; the plain setters accept null without complaint. equals, hashCode and
 * toString all read through the getters and cover all twelve fields in declaration order, so two
 * requests are equal only when every field matches.
 */
package com.valdanix.xiaoshan.ewc.api.dto.req;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

/**
 * @description: 预警配置
 */
@ApiModel("预警配置")
public class WarningConfigSaveReq {
	/**
	 * No constraint is declared on id, so a request can pass validation with id left null.
	 */
	@ApiModelProperty("id")
	private Long id;
	
    /**
     * Null fails validation with the given message, but no check is made that the id refers to an
     * existing entity.
     */
    @ApiModelProperty("实体id")
    @NotNull(message = "实体id不能为空")
    private Long entityId;

    /**
     * Only non-null is checked; the codes 1, 2 and 3 listed in the description are not enforced,
     * so any integer passes validation.
     */
    @ApiModelProperty("来源1水文2水质3泵闸站")
    @NotNull(message = "来源不能为空")
    private Integer fromType;

    /**
     * With no message attribute, a failure here reports the validation provider's default not-null
     * text instead of a custom message like the two required fields above.
     */
    @ApiModelProperty("类型1数据2设备")
    @NotNull
    private Integer warningType;

    /**
     * Both limits are optional, and nothing in this class requires minVal to be below maxVal; a
     * null side is simply left unset.
     */
    @ApiModelProperty("上限阀值")
    private Double maxVal;

    @ApiModelProperty("下限阀值")
    private Double minVal;

    /**
     * The outer-level limits are independent of maxVal and minVal and are stored as given, null
     * included.
     */
    @ApiModelProperty("外水位上限")
    private Double maxOuterVal;

    @ApiModelProperty("外水位下限")
    private Double minOuterVal;

    /**
     * Per its description, 1 means the start condition is judged by time and 2 by count, with
     * startProofVal holding the amount for that basis; no range check is declared on either.
     */
    @ApiModelProperty("开始依据1时间2次数")
    private Integer startProof;

    @ApiModelProperty("结束依据1时间2次数")
    private Integer endProof;

    @ApiModelProperty("开始依据阀值")
    private Integer startProofVal;

    @ApiModelProperty("结束依据阀值")
    private Integer endProofVal;

	public Long getId() {
		return id;
	}

	public Long getEntityId() {
		return entityId;
	}

	public Integer getFromType() {
		return fromType;
	}

	public Integer getWarningType() {
		return warningType;
	}

	public Double getMaxVal() {
		return maxVal;
	}

	public Double getMinVal() {
		return minVal;
	}

	public Double getMaxOuterVal() {
		return maxOuterVal;
	}

	public Double getMinOuterVal() {
		return minOuterVal;
	}

	public Integer getStartProof() {
		return startProof;
	}

	public Integer getEndProof() {
		return endProof;
	}

	public Integer getStartProofVal() {
		return startProofVal;
	}

	public Integer getEndProofVal() {
		return endProofVal;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public void setEntityId(final Long entityId) {
		this.entityId = entityId;
	}

	public void setFromType(final Integer fromType) {
		this.fromType = fromType;
	}

	public void setWarningType(final Integer warningType) {
		this.warningType = warningType;
	}

	public void setMaxVal(final Double maxVal) {
		this.maxVal = maxVal;
	}

	public void setMinVal(final Double minVal) {
		this.minVal = minVal;
	}

	public void setMaxOuterVal(final Double maxOuterVal) {
		this.maxOuterVal = maxOuterVal;
	}

	public void setMinOuterVal(final Double minOuterVal) {
		this.minOuterVal = minOuterVal;
	}

	public void setStartProof(final Integer startProof) {
		this.startProof = startProof;
	}

	public void setEndProof(final Integer endProof) {
		this.endProof = endProof;
	}

	public void setStartProofVal(final Integer startProofVal) {
		this.startProofVal = startProofVal;
	}

	public void setEndProofVal(final Integer endProofVal) {
		this.endProofVal = endProofVal;
	}

	/**
	 * Compares field by field with null-safe checks: two nulls match, a null and a value do not,
	 * and otherwise the wrapper's equals decides. For the Double thresholds this means NaN equals
	 * NaN while 0.0 does not equal -0.0.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof WarningConfigSaveReq)) return false;
		final WarningConfigSaveReq other = (WarningConfigSaveReq) o;
		// Asking the other object's canEqual keeps equality symmetric if a subclass overrides
		// canEqual to accept only its own type.
		if (!other.canEqual(this)) return false;
		final Object this$id = this.getId();
		final Object other$id = other.getId();
		if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
		final Object this$entityId = this.getEntityId();
		final Object other$entityId = other.getEntityId();
		if (this$entityId == null ? other$entityId != null : !this$entityId.equals(other$entityId)) return false;
		final Object this$fromType = this.getFromType();
		final Object other$fromType = other.getFromType();
		if (this$fromType == null ? other$fromType != null : !this$fromType.equals(other$fromType)) return false;
		final Object this$warningType = this.getWarningType();
		final Object other$warningType = other.getWarningType();
		if (this$warningType == null ? other$warningType != null : !this$warningType.equals(other$warningType)) return false;
		final Object this$maxVal = this.getMaxVal();
		final Object other$maxVal = other.getMaxVal();
		if (this$maxVal == null ? other$maxVal != null : !this$maxVal.equals(other$maxVal)) return false;
		final Object this$minVal = this.getMinVal();
		final Object other$minVal = other.getMinVal();
		if (this$minVal == null ? other$minVal != null : !this$minVal.equals(other$minVal)) return false;
		final Object this$maxOuterVal = this.getMaxOuterVal();
		final Object other$maxOuterVal = other.getMaxOuterVal();
		if (this$maxOuterVal == null ? other$maxOuterVal != null : !this$maxOuterVal.equals(other$maxOuterVal)) return false;
		final Object this$minOuterVal = this.getMinOuterVal();
		final Object other$minOuterVal = other.getMinOuterVal();
		if (this$minOuterVal == null ? other$minOuterVal != null : !this$minOuterVal.equals(other$minOuterVal)) return false;
		final Object this$startProof = this.getStartProof();
		final Object other$startProof = other.getStartProof();
		if (this$startProof == null ? other$startProof != null : !this$startProof.equals(other$startProof)) return false;
		final Object this$endProof = this.getEndProof();
		final Object other$endProof = other.getEndProof();
		if (this$endProof == null ? other$endProof != null : !this$endProof.equals(other$endProof)) return false;
		final Object this$startProofVal = this.getStartProofVal();
		final Object other$startProofVal = other.getStartProofVal();
		if (this$startProofVal == null ? other$startProofVal != null : !this$startProofVal.equals(other$startProofVal)) return false;
		final Object this$endProofVal = this.getEndProofVal();
		final Object other$endProofVal = other.getEndProofVal();
		if (this$endProofVal == null ? other$endProofVal != null : !this$endProofVal.equals(other$endProofVal)) return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof WarningConfigSaveReq;
	}

	/**
	 * Folds each field into result as result*59 plus the field's hash, or 43 for null, in
	 * declaration order, with int overflow wrapping silently. Example: id = 5 gives 1*59 + 5 = 64
	 * after the first step, since Long.hashCode(5) is 5. Because equals uses the same twelve
	 * fields, equal requests always hash alike.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $id = this.getId();
		result = result * PRIME + ($id == null ? 43 : $id.hashCode());
		final Object $entityId = this.getEntityId();
		result = result * PRIME + ($entityId == null ? 43 : $entityId.hashCode());
		final Object $fromType = this.getFromType();
		result = result * PRIME + ($fromType == null ? 43 : $fromType.hashCode());
		final Object $warningType = this.getWarningType();
		result = result * PRIME + ($warningType == null ? 43 : $warningType.hashCode());
		final Object $maxVal = this.getMaxVal();
		result = result * PRIME + ($maxVal == null ? 43 : $maxVal.hashCode());
		final Object $minVal = this.getMinVal();
		result = result * PRIME + ($minVal == null ? 43 : $minVal.hashCode());
		final Object $maxOuterVal = this.getMaxOuterVal();
		result = result * PRIME + ($maxOuterVal == null ? 43 : $maxOuterVal.hashCode());
		final Object $minOuterVal = this.getMinOuterVal();
		result = result * PRIME + ($minOuterVal == null ? 43 : $minOuterVal.hashCode());
		final Object $startProof = this.getStartProof();
		result = result * PRIME + ($startProof == null ? 43 : $startProof.hashCode());
		final Object $endProof = this.getEndProof();
		result = result * PRIME + ($endProof == null ? 43 : $endProof.hashCode());
		final Object $startProofVal = this.getStartProofVal();
		result = result * PRIME + ($startProofVal == null ? 43 : $startProofVal.hashCode());
		final Object $endProofVal = this.getEndProofVal();
		result = result * PRIME + ($endProofVal == null ? 43 : $endProofVal.hashCode());
		return result;
	}

	/**
	 * Null fields print as the text null, because string concatenation converts them that way.
	 */
	@Override
	public String toString() {
		return "WarningConfigSaveReq(id=" + this.getId() + ", entityId=" + this.getEntityId() + ", fromType=" + this.getFromType() + ", warningType=" + this.getWarningType() + ", maxVal=" + this.getMaxVal() + ", minVal=" + this.getMinVal() + ", maxOuterVal=" + this.getMaxOuterVal() + ", minOuterVal=" + this.getMinOuterVal() + ", startProof=" + this.getStartProof() + ", endProof=" + this.getEndProof() + ", startProofVal=" + this.getStartProofVal() + ", endProofVal=" + this.getEndProofVal() + ")";
	}
}
