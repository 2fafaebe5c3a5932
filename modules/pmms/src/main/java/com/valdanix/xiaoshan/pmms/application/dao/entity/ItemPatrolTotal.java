/*
 * Holds one MongoDB document of per-item patrol totals: each field is bound by Spring Data's
 * @Field to the document key spelled the same way, and id is bound to the document's _id. The
 * class is a plain mutable bean with boxed fields, so a key missing from a stored document reads
 * back as null, not zero. Equality, hashing and the string form all read every one of the 21
 * fields through the getters, null-safely, so two instances match only when every field matches.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import io.swagger.annotations.ApiModel;

import java.time.LocalDateTime;

import org.springframework.data.mongodb.core.mapping.Field;

@ApiModel("巡查-实体统计-全部")
public class ItemPatrolTotal {

    /**
     * Bound to MongoDB's _id key, so this string is the document's primary key; when it is null on
     * save, the store generates a key for the new document.
     */
    @Field("_id")
    private String id;

    @Field("type")
    private Integer type;

    @Field("itemId")
    private Long itemId;

    @Field("businessType")
    private Integer businessType;

    /**
     * Counts are boxed Integer rather than int, so an unset count stays null and callers doing
     * arithmetic on it must handle null before unboxing.
     */
    @Field("patrolNum")
    private Integer patrolNum;

    @Field("eventNum")
    private Integer eventNum;

    /**
     * Durations are Long while mileages are Double; Long values compare and hash by their numeric
     * value, so a duration of 5 contributes 5 to the hash.
     */
    @Field("duration")
    private Long duration;

    /**
     * Double fields compare through Double.equals, which compares bit patterns: 0.0 and -0.0 are
     * unequal here while two NaN values are equal, unlike the == operator.
     */
    @Field("mileage")
    private Double mileage;

    @Field("dailyNum")
    private Integer dailyNum;

    @Field("complianceRate")
    private Double complianceRate;

    @Field("riverLength")
    private Double riverLength;

    @Field("isCompliance")
    private Integer isCompliance;

    /**
     * Kept as a String rather than a date type, so equals compares it as exact text and two
     * differently formatted renderings of the same moment do not match.
     */
    @Field("dataTime")
    private String dataTime;

    /**
     * LocalDateTime carries no zone or offset, and equality compares it down to the nanosecond, so
     * a copy truncated to seconds no longer equals the original.
     */
    @Field("createTime")
    private LocalDateTime createTime;

    @Field("dailyDuration")
    private Long dailyDuration;

    @Field("dailyMileage")
    private Double dailyMileage;

    @Field("isEnable")
    private Integer isEnable;

    @Field("firstSectionMileage")
    private Double firstSectionMileage;

    @Field("firstSectionDuration")
    private Long firstSectionDuration;

    @Field("secondSectionMileage")
    private Double secondSectionMileage;

    @Field("secondSectionDuration")
    private Long secondSectionDuration;

    /**
     * equals, hashCode and toString read fields through these getters, not directly, so a subclass
     * that overrides a getter changes those results too.
     */
    public String getId() {
        return this.id;
    }

    public Integer getType() {
        return this.type;
    }

    public Long getItemId() {
        return this.itemId;
    }

    public Integer getBusinessType() {
        return this.businessType;
    }

    public Integer getPatrolNum() {
        return this.patrolNum;
    }

    public Integer getEventNum() {
        return this.eventNum;
    }

    public Long getDuration() {
        return this.duration;
    }

    public Double getMileage() {
        return this.mileage;
    }

    public Integer getDailyNum() {
        return this.dailyNum;
    }

    public Double getComplianceRate() {
        return this.complianceRate;
    }

    public Double getRiverLength() {
        return this.riverLength;
    }

    public Integer getIsCompliance() {
        return this.isCompliance;
    }

    public String getDataTime() {
        return this.dataTime;
    }

    public LocalDateTime getCreateTime() {
        return this.createTime;
    }

    public Long getDailyDuration() {
        return this.dailyDuration;
    }

    public Double getDailyMileage() {
        return this.dailyMileage;
    }

    public Integer getIsEnable() {
        return this.isEnable;
    }

    public Double getFirstSectionMileage() {
        return this.firstSectionMileage;
    }

    public Long getFirstSectionDuration() {
        return this.firstSectionDuration;
    }

    public Double getSecondSectionMileage() {
        return this.secondSectionMileage;
    }

    public Long getSecondSectionDuration() {
        return this.secondSectionDuration;
    }

    /**
     * Setters accept any value, including null, with no checks; changing a field changes hashCode,
     * so an instance must not be mutated while it is a key in a HashMap or a member of a HashSet.
     */
    public void setId(final String id) {
        this.id = id;
    }

    public void setType(final Integer type) {
        this.type = type;
    }

    public void setItemId(final Long itemId) {
        this.itemId = itemId;
    }

    public void setBusinessType(final Integer businessType) {
        this.businessType = businessType;
    }

    public void setPatrolNum(final Integer patrolNum) {
        this.patrolNum = patrolNum;
    }

    public void setEventNum(final Integer eventNum) {
        this.eventNum = eventNum;
    }

    public void setDuration(final Long duration) {
        this.duration = duration;
    }

    public void setMileage(final Double mileage) {
        this.mileage = mileage;
    }

    public void setDailyNum(final Integer dailyNum) {
        this.dailyNum = dailyNum;
    }

    public void setComplianceRate(final Double complianceRate) {
        this.complianceRate = complianceRate;
    }

    public void setRiverLength(final Double riverLength) {
        this.riverLength = riverLength;
    }

    public void setIsCompliance(final Integer isCompliance) {
        this.isCompliance = isCompliance;
    }

    public void setDataTime(final String dataTime) {
        this.dataTime = dataTime;
    }

    public void setCreateTime(final LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public void setDailyDuration(final Long dailyDuration) {
        this.dailyDuration = dailyDuration;
    }

    public void setDailyMileage(final Double dailyMileage) {
        this.dailyMileage = dailyMileage;
    }

    public void setIsEnable(final Integer isEnable) {
        this.isEnable = isEnable;
    }

    public void setFirstSectionMileage(final Double firstSectionMileage) {
        this.firstSectionMileage = firstSectionMileage;
    }

    public void setFirstSectionDuration(final Long firstSectionDuration) {
        this.firstSectionDuration = firstSectionDuration;
    }

    public void setSecondSectionMileage(final Double secondSectionMileage) {
        this.secondSectionMileage = secondSectionMileage;
    }

    public void setSecondSectionDuration(final Long secondSectionDuration) {
        this.secondSectionDuration = secondSectionDuration;
    }

    /**
     * Returns true at once for the same reference, then requires the other object to be an
     * ItemPatrolTotal that accepts this one through canEqual, then compares fields in a fixed
     * order and returns false at the first mismatch.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (!(o instanceof ItemPatrolTotal)) return false;
        final ItemPatrolTotal other = (ItemPatrolTotal) o;
        // canEqual is called on the other object with this as the argument, so a subclass that
        // narrows canEqual refuses equality in both directions and equals stays symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        // Two nulls count as equal, null against a value counts as unequal, and otherwise the
        // field's own equals decides; for example, type null against type 1 returns false here.
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$itemId = this.getItemId();
        final Object other$itemId = other.getItemId();
        if (this$itemId == null ? other$itemId != null : !this$itemId.equals(other$itemId)) return false;
        final Object this$businessType = this.getBusinessType();
        final Object other$businessType = other.getBusinessType();
        if (this$businessType == null ? other$businessType != null : !this$businessType.equals(other$businessType)) return false;
        final Object this$patrolNum = this.getPatrolNum();
        final Object other$patrolNum = other.getPatrolNum();
        if (this$patrolNum == null ? other$patrolNum != null : !this$patrolNum.equals(other$patrolNum)) return false;
        final Object this$eventNum = this.getEventNum();
        final Object other$eventNum = other.getEventNum();
        if (this$eventNum == null ? other$eventNum != null : !this$eventNum.equals(other$eventNum)) return false;
        final Object this$duration = this.getDuration();
        final Object other$duration = other.getDuration();
        if (this$duration == null ? other$duration != null : !this$duration.equals(other$duration)) return false;
        final Object this$mileage = this.getMileage();
        final Object other$mileage = other.getMileage();
        if (this$mileage == null ? other$mileage != null : !this$mileage.equals(other$mileage)) return false;
        final Object this$dailyNum = this.getDailyNum();
        final Object other$dailyNum = other.getDailyNum();
        if (this$dailyNum == null ? other$dailyNum != null : !this$dailyNum.equals(other$dailyNum)) return false;
        final Object this$complianceRate = this.getComplianceRate();
        final Object other$complianceRate = other.getComplianceRate();
        if (this$complianceRate == null ? other$complianceRate != null : !this$complianceRate.equals(other$complianceRate)) return false;
        final Object this$riverLength = this.getRiverLength();
        final Object other$riverLength = other.getRiverLength();
        if (this$riverLength == null ? other$riverLength != null : !this$riverLength.equals(other$riverLength)) return false;
        final Object this$isCompliance = this.getIsCompliance();
        final Object other$isCompliance = other.getIsCompliance();
        if (this$isCompliance == null ? other$isCompliance != null : !this$isCompliance.equals(other$isCompliance)) return false;
        final Object this$dailyDuration = this.getDailyDuration();
        final Object other$dailyDuration = other.getDailyDuration();
        if (this$dailyDuration == null ? other$dailyDuration != null : !this$dailyDuration.equals(other$dailyDuration)) return false;
        final Object this$dailyMileage = this.getDailyMileage();
        final Object other$dailyMileage = other.getDailyMileage();
        if (this$dailyMileage == null ? other$dailyMileage != null : !this$dailyMileage.equals(other$dailyMileage)) return false;
        final Object this$isEnable = this.getIsEnable();
        final Object other$isEnable = other.getIsEnable();
        if (this$isEnable == null ? other$isEnable != null : !this$isEnable.equals(other$isEnable)) return false;
        final Object this$firstSectionMileage = this.getFirstSectionMileage();
        final Object other$firstSectionMileage = other.getFirstSectionMileage();
        if (this$firstSectionMileage == null ? other$firstSectionMileage != null : !this$firstSectionMileage.equals(other$firstSectionMileage)) return false;
        final Object this$firstSectionDuration = this.getFirstSectionDuration();
        final Object other$firstSectionDuration = other.getFirstSectionDuration();
        if (this$firstSectionDuration == null ? other$firstSectionDuration != null : !this$firstSectionDuration.equals(other$firstSectionDuration)) return false;
        final Object this$secondSectionMileage = this.getSecondSectionMileage();
        final Object other$secondSectionMileage = other.getSecondSectionMileage();
        if (this$secondSectionMileage == null ? other$secondSectionMileage != null : !this$secondSectionMileage.equals(other$secondSectionMileage)) return false;
        final Object this$secondSectionDuration = this.getSecondSectionDuration();
        final Object other$secondSectionDuration = other.getSecondSectionDuration();
        if (this$secondSectionDuration == null ? other$secondSectionDuration != null : !this$secondSectionDuration.equals(other$secondSectionDuration)) return false;
        // The _id is compared only after the other fields, and it does not decide equality alone:
        // two documents with the same _id but different counts are unequal.
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$dataTime = this.getDataTime();
        final Object other$dataTime = other.getDataTime();
        if (this$dataTime == null ? other$dataTime != null : !this$dataTime.equals(other$dataTime)) return false;
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime)) return false;
        return true;
    }

    /**
     * Returns true for this class and any subclass; a subclass that adds fields to equals is
     * expected to override this so that it rejects plain ItemPatrolTotal instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ItemPatrolTotal;
    }

    /**
     * Folds the same 21 fields that equals compares, so equal objects always get equal hashes;
     * each step computes result = result * 59 + fieldHash, with 43 standing in for a null field.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $type = this.getType();
        // With type 1 the first step gives 1 * 59 + 1 = 60; with type null it gives 1 * 59 + 43 =
        // 102; later steps overflow int and wrap silently, which is harmless for a hash.
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $itemId = this.getItemId();
        result = result * PRIME + ($itemId == null ? 43 : $itemId.hashCode());
        final Object $businessType = this.getBusinessType();
        result = result * PRIME + ($businessType == null ? 43 : $businessType.hashCode());
        final Object $patrolNum = this.getPatrolNum();
        result = result * PRIME + ($patrolNum == null ? 43 : $patrolNum.hashCode());
        final Object $eventNum = this.getEventNum();
        result = result * PRIME + ($eventNum == null ? 43 : $eventNum.hashCode());
        final Object $duration = this.getDuration();
        result = result * PRIME + ($duration == null ? 43 : $duration.hashCode());
        final Object $mileage = this.getMileage();
        // Double.hashCode mixes the two halves of the value's bit pattern, so 0.0 and -0.0 hash
        // differently, in line with how equals treats them.
        result = result * PRIME + ($mileage == null ? 43 : $mileage.hashCode());
        final Object $dailyNum = this.getDailyNum();
        result = result * PRIME + ($dailyNum == null ? 43 : $dailyNum.hashCode());
        final Object $complianceRate = this.getComplianceRate();
        result = result * PRIME + ($complianceRate == null ? 43 : $complianceRate.hashCode());
        final Object $riverLength = this.getRiverLength();
        result = result * PRIME + ($riverLength == null ? 43 : $riverLength.hashCode());
        final Object $isCompliance = this.getIsCompliance();
        result = result * PRIME + ($isCompliance == null ? 43 : $isCompliance.hashCode());
        final Object $dailyDuration = this.getDailyDuration();
        result = result * PRIME + ($dailyDuration == null ? 43 : $dailyDuration.hashCode());
        final Object $dailyMileage = this.getDailyMileage();
        result = result * PRIME + ($dailyMileage == null ? 43 : $dailyMileage.hashCode());
        final Object $isEnable = this.getIsEnable();
        result = result * PRIME + ($isEnable == null ? 43 : $isEnable.hashCode());
        final Object $firstSectionMileage = this.getFirstSectionMileage();
        result = result * PRIME + ($firstSectionMileage == null ? 43 : $firstSectionMileage.hashCode());
        final Object $firstSectionDuration = this.getFirstSectionDuration();
        result = result * PRIME + ($firstSectionDuration == null ? 43 : $firstSectionDuration.hashCode());
        final Object $secondSectionMileage = this.getSecondSectionMileage();
        result = result * PRIME + ($secondSectionMileage == null ? 43 : $secondSectionMileage.hashCode());
        final Object $secondSectionDuration = this.getSecondSectionDuration();
        result = result * PRIME + ($secondSectionDuration == null ? 43 : $secondSectionDuration.hashCode());
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $dataTime = this.getDataTime();
        result = result * PRIME + ($dataTime == null ? 43 : $dataTime.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        // The result can be any int, negative included, since the repeated multiplication wraps
        // past Integer.MAX_VALUE.
        return result;
    }

    /**
     * Prints every field as name=value in declaration order; null fields print as the text null
     * and createTime uses LocalDateTime's ISO-style text.
     */
    @Override
    public String toString() {
        return "ItemPatrolTotal(id=" + this.getId() + ", type=" + this.getType() + ", itemId=" + this.getItemId() + ", businessType=" + this.getBusinessType() + ", patrolNum=" + this.getPatrolNum() + ", eventNum=" + this.getEventNum() + ", duration=" + this.getDuration() + ", mileage=" + this.getMileage() + ", dailyNum=" + this.getDailyNum() + ", complianceRate=" + this.getComplianceRate() + ", riverLength=" + this.getRiverLength() + ", isCompliance=" + this.getIsCompliance() + ", dataTime=" + this.getDataTime() + ", createTime=" + this.getCreateTime() + ", dailyDuration=" + this.getDailyDuration() + ", dailyMileage=" + this.getDailyMileage() + ", isEnable=" + this.getIsEnable() + ", firstSectionMileage=" + this.getFirstSectionMileage() + ", firstSectionDuration=" + this.getFirstSectionDuration() + ", secondSectionMileage=" + this.getSecondSectionMileage() + ", secondSectionDuration=" + this.getSecondSectionDuration() + ")";
    }
}
