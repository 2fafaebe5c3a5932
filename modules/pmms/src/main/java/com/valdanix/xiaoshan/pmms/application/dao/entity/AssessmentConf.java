/*
 * Maps one row of the serv_assessment_conf table to a MyBatis-Plus entity holding a team's
 * assessment settings: a period code, the number of maintenance runs per period, and baseline
 * attainment rates for day, week, month and year. Callers build instances through the constructor,
 * the setters or the nested builder, and the builder forwards every collected value to the
 * all-arguments constructor. MyBatis-Plus reads and writes the fields through the column names in
 * the annotations. The auto-increment key and three audit columns are marked to be filled by the
 * persistence layer rather than by callers. equals and hashCode compare every field, including the
 * key and timestamps.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * The table name binds this class to serv_assessment_conf, and the Swagger annotation documents it
 * as an API model with an empty description.
 */
@TableName(value = "serv_assessment_conf")
@ApiModel(value = "AssessmentConf对象", description = "")
public class AssessmentConf implements Serializable{

 
	/**
	 * A fixed serial version, so serialized instances stay readable as long as the field layout is
	 * kept compatible.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the key to the database's auto-increment, so callers leave id null on
     * insert and MyBatis-Plus sets it from the generated key.
     */
    @ApiModelProperty(value = "ID")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * Links the configuration to a team by its ID; the code here applies no uniqueness or non-null
     * check.
     */
    @ApiModelProperty(value = "班组ID")
    @TableField("ORG_ID")
    private Long orgId;

    /**
     * An Integer code for the period, not a length; the API description lists 1 for day and 2 for
     * month, and nothing here rejects other values.
     */
    @ApiModelProperty(value = "养护周期 1:日 2：月")
    @TableField("SPAN")
    private Integer span;

    /**
     * Counted per span, so the meaning of a value depends on span; for example, 2 with span 1
     * reads as two runs a day.
     */
    @ApiModelProperty(value = "周期内养护次数")
    @TableField("MAINTAIN_NUM")
    private Integer maintainNum;

    /**
     * The rates are whole Integers, with no range check in this class; any scale such as percent
     * is up to the code that reads them.
     */
    @ApiModelProperty(value = "日基准达标率")
    @TableField("ATTAINMENT_RATE")
    private Integer attainmentRate;

    /**
     * Only the codes named in the API description are documented; the field itself accepts any
     * Integer.
     */
    @ApiModelProperty(value = "类型 2:净水设施巡检 9：桥梁监测 8：古建巡检 10：泵闸站巡检")
    @TableField("BUSINESS_TYPE")
    private Integer businessType;

    /**
     * FieldFill.INSERT asks MyBatis-Plus to fill this column on insert through its fill handler,
     * so callers normally leave it null; later updates do not refill it.
     */
    @ApiModelProperty(value = "是否删除")
    @TableField(value = "IS_DELETED",fill = FieldFill.INSERT)
    private Integer isDeleted;

    /**
     * Like isDeleted, filled only on insert, so the creation time is not touched by later updates
     * through MyBatis-Plus.
     */
    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME",fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * FieldFill.INSERT_UPDATE refills this column on both insert and update, unlike createTime,
     * which is filled on insert only.
     */
    @ApiModelProperty(value = "更新时间")
    @TableField(value = "UPDATE_TIME",fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    /**
     * A plain Integer flag with no fill rule, so it stays null unless a caller sets it.
     */
    @ApiModelProperty(value = "是否开始生效")
    @TableField("IF_EFFECTIVE")
    private Integer ifEffective;

    /**
     * Together with the day, month and year rates, this gives one baseline for each reporting
     * period; each one is stored in its own column.
     */
    @ApiModelProperty(value = "周基准达标率")
    @TableField("WEEK_ATTAINMENT_RATE")
    private Integer weekAttainmentRate;

    @ApiModelProperty(value = "月基准达标率")
    @TableField("MONTH_ATTAINMENT_RATE")
    private Integer monthAttainmentRate;

    @ApiModelProperty(value = "年基准达标率")
    @TableField("YEAR_ATTAINMENT_RATE")
    private Integer yearAttainmentRate;

      /**
       * MyBatis-Plus and serialization frameworks need a no-argument constructor to make the
       * instance before they set fields one by one.
       */
      public AssessmentConf() {
      super();
      }

      
      
	/**
	 * Arguments follow the field order, and the builder's build method depends on that order, so
	 * any reordering must change both.
	 */
	public AssessmentConf(Long id, Long orgId, Integer span, Integer maintainNum, Integer attainmentRate,
			Integer businessType, Integer isDeleted, LocalDateTime createTime, LocalDateTime updateTime,
			Integer ifEffective, Integer weekAttainmentRate, Integer monthAttainmentRate, Integer yearAttainmentRate) {
		super();
		this.id = id;
		this.orgId = orgId;
		this.span = span;
		this.maintainNum = maintainNum;
		this.attainmentRate = attainmentRate;
		this.businessType = businessType;
		this.isDeleted = isDeleted;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.ifEffective = ifEffective;
		this.weekAttainmentRate = weekAttainmentRate;
		this.monthAttainmentRate = monthAttainmentRate;
		this.yearAttainmentRate = yearAttainmentRate;
	}



	/**
	 * The entry point for the fluent builder; it is the only way to reach the builder from outside
	 * this package, since the builder's constructor has package access.
	 */
	public static AssessmentConfBuilder builder() {
		return new AssessmentConfBuilder();
	}
	/**
	 * The getters and setters below read and write the fields directly, with no validation or
	 * copying; LocalDateTime is immutable, so sharing it is harmless.
	 */
	public Long getId() {
		return id;
	}



	public Long getOrgId() {
		return orgId;
	}



	public Integer getSpan() {
		return span;
	}



	public Integer getMaintainNum() {
		return maintainNum;
	}



	public Integer getAttainmentRate() {
		return attainmentRate;
	}



	public Integer getBusinessType() {
		return businessType;
	}



	public Integer getIsDeleted() {
		return isDeleted;
	}



	public LocalDateTime getCreateTime() {
		return createTime;
	}



	public LocalDateTime getUpdateTime() {
		return updateTime;
	}



	public Integer getIfEffective() {
		return ifEffective;
	}



	public Integer getWeekAttainmentRate() {
		return weekAttainmentRate;
	}



	public Integer getMonthAttainmentRate() {
		return monthAttainmentRate;
	}



	public Integer getYearAttainmentRate() {
		return yearAttainmentRate;
	}



	public void setId(final Long id) {
		this.id = id;
	}



	public void setOrgId(final Long orgId) {
		this.orgId = orgId;
	}



	public void setSpan(final Integer span) {
		this.span = span;
	}



	public void setMaintainNum(final Integer maintainNum) {
		this.maintainNum = maintainNum;
	}



	public void setAttainmentRate(final Integer attainmentRate) {
		this.attainmentRate = attainmentRate;
	}



	public void setBusinessType(final Integer businessType) {
		this.businessType = businessType;
	}



	public void setIsDeleted(final Integer isDeleted) {
		this.isDeleted = isDeleted;
	}



	public void setCreateTime(final LocalDateTime createTime) {
		this.createTime = createTime;
	}



	public void setUpdateTime(final LocalDateTime updateTime) {
		this.updateTime = updateTime;
	}



	public void setIfEffective(final Integer ifEffective) {
		this.ifEffective = ifEffective;
	}



	public void setWeekAttainmentRate(final Integer weekAttainmentRate) {
		this.weekAttainmentRate = weekAttainmentRate;
	}



	public void setMonthAttainmentRate(final Integer monthAttainmentRate) {
		this.monthAttainmentRate = monthAttainmentRate;
	}



	public void setYearAttainmentRate(final Integer yearAttainmentRate) {
		this.yearAttainmentRate = yearAttainmentRate;
	}



	/**
	 * Builds the text through the getters, so a subclass that overrides a getter changes this
	 * output too.
	 */
	@Override
	public String toString() {
		return "AssessmentConf(id=" + this.getId() + ", orgId=" + this.getOrgId() + ", span=" + this.getSpan()
				+ ", maintainNum=" + this.getMaintainNum() + ", attainmentRate=" + this.getAttainmentRate()
				+ ", businessType=" + this.getBusinessType() + ", isDeleted=" + this.getIsDeleted() + ", createTime="
				+ this.getCreateTime() + ", updateTime=" + this.getUpdateTime() + ", ifEffective="
				+ this.getIfEffective() + ", weekAttainmentRate=" + this.getWeekAttainmentRate()
				+ ", monthAttainmentRate=" + this.getMonthAttainmentRate() + ", yearAttainmentRate="
				+ this.getYearAttainmentRate() + ")";
	}
	/**
	 * Compares all thirteen fields in declaration order and returns false at the first difference;
	 * a null field matches only a null field.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof AssessmentConf)) return false;
		final AssessmentConf other = (AssessmentConf) o;
		// canEqual lets a subclass that overrides it refuse to equal a plain AssessmentConf, so
		// equality stays symmetric across the class hierarchy.
		if (!other.canEqual(this)) return false;
		final Object this$id = this.getId(); final Object other$id = other.getId();
		// Because id is compared too, two rows with the same settings but different keys are
		// unequal, and an unsaved entity with a null id differs from its saved copy.
		if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
		final Object this$orgId = this.getOrgId(); final Object other$orgId = other.getOrgId();
		if (this$orgId == null ? other$orgId != null : !this$orgId.equals(other$orgId)) return false;
		final Object this$span = this.getSpan(); final Object other$span = other.getSpan();
		if (this$span == null ? other$span != null : !this$span.equals(other$span)) return false;
		final Object this$maintainNum = this.getMaintainNum(); final Object other$maintainNum = other.getMaintainNum();
		if (this$maintainNum == null ? other$maintainNum != null : !this$maintainNum.equals(other$maintainNum))
			return false;
		final Object this$attainmentRate = this.getAttainmentRate();
		final Object other$attainmentRate = other.getAttainmentRate();
		if (this$attainmentRate == null ? other$attainmentRate != null
				: !this$attainmentRate.equals(other$attainmentRate))
			return false;
		final Object this$businessType = this.getBusinessType(); final Object other$businessType = other.getBusinessType();
		if (this$businessType == null ? other$businessType != null : !this$businessType.equals(other$businessType))
			return false;
		final Object this$isDeleted = this.getIsDeleted(); final Object other$isDeleted = other.getIsDeleted();
		if (this$isDeleted == null ? other$isDeleted != null : !this$isDeleted.equals(other$isDeleted)) return false;
		final Object this$createTime = this.getCreateTime(); final Object other$createTime = other.getCreateTime();
		if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime))
			return false;
		final Object this$updateTime = this.getUpdateTime(); final Object other$updateTime = other.getUpdateTime();
		if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime))
			return false;
		final Object this$ifEffective = this.getIfEffective(); final Object other$ifEffective = other.getIfEffective();
		if (this$ifEffective == null ? other$ifEffective != null : !this$ifEffective.equals(other$ifEffective))
			return false;
		final Object this$weekAttainmentRate = this.getWeekAttainmentRate();
		final Object other$weekAttainmentRate = other.getWeekAttainmentRate();
		if (this$weekAttainmentRate == null ? other$weekAttainmentRate != null
				: !this$weekAttainmentRate.equals(other$weekAttainmentRate))
			return false;
		final Object this$monthAttainmentRate = this.getMonthAttainmentRate();
		final Object other$monthAttainmentRate = other.getMonthAttainmentRate();
		if (this$monthAttainmentRate == null ? other$monthAttainmentRate != null
				: !this$monthAttainmentRate.equals(other$monthAttainmentRate))
			return false;
		final Object this$yearAttainmentRate = this.getYearAttainmentRate();
		final Object other$yearAttainmentRate = other.getYearAttainmentRate();
		if (this$yearAttainmentRate == null ? other$yearAttainmentRate != null
				: !this$yearAttainmentRate.equals(other$yearAttainmentRate))
			return false;
		return true;
	}protected boolean canEqual(final Object other) {
		// Accepts any AssessmentConf, including subclasses that do not override this method.
		return other instanceof AssessmentConf;
	}
	/**
	 * Stays consistent with equals by mixing the same thirteen fields, each through its own
	 * hashCode, or 43 when it is null.
	 */
	@Override
	public int hashCode() {
		// Each step multiplies the running result by 59 and adds the next field's hash; with every
		// field null, the first step gives 1*59+43 = 102 and the second gives 102*59+43 = 6061.
		final int PRIME = 59;
		int result = 1;
		final Object $id = this.getId();
		// The int arithmetic wraps on overflow, which is expected; the hash follows every mutable
		// field, so an instance changed while held in a hash-based set or map may no longer be
		// found.
		result = result * PRIME + ($id == null ? 43 : $id.hashCode());
		final Object $orgId = this.getOrgId();
		result = result * PRIME + ($orgId == null ? 43 : $orgId.hashCode());
		final Object $span = this.getSpan();
		result = result * PRIME + ($span == null ? 43 : $span.hashCode());
		final Object $maintainNum = this.getMaintainNum();
		result = result * PRIME + ($maintainNum == null ? 43 : $maintainNum.hashCode());
		final Object $attainmentRate = this.getAttainmentRate();
		result = result * PRIME + ($attainmentRate == null ? 43 : $attainmentRate.hashCode());
		final Object $businessType = this.getBusinessType();
		result = result * PRIME + ($businessType == null ? 43 : $businessType.hashCode());
		final Object $isDeleted = this.getIsDeleted();
		result = result * PRIME + ($isDeleted == null ? 43 : $isDeleted.hashCode());
		final Object $createTime = this.getCreateTime();
		result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
		final Object $updateTime = this.getUpdateTime();
		result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
		final Object $ifEffective = this.getIfEffective();
		result = result * PRIME + ($ifEffective == null ? 43 : $ifEffective.hashCode());
		final Object $weekAttainmentRate = this.getWeekAttainmentRate();
		result = result * PRIME + ($weekAttainmentRate == null ? 43 : $weekAttainmentRate.hashCode());
		final Object $monthAttainmentRate = this.getMonthAttainmentRate();
		result = result * PRIME + ($monthAttainmentRate == null ? 43 : $monthAttainmentRate.hashCode());
		final Object $yearAttainmentRate = this.getYearAttainmentRate();
		result = result * PRIME + ($yearAttainmentRate == null ? 43 : $yearAttainmentRate.hashCode());
		// The result covers the key and timestamps, so the same instance hashes differently before
		// and after the key and audit columns are set.
		return result;
	}
	/**
	 * Collects values in its own fields until build is called; unset fields stay null, so the
	 * entity gets null for each of them, and the fill rules then supply the audit columns on
	 * insert.
	 */
	public static class AssessmentConfBuilder {
		private Long id;
		private Long orgId;
		private Integer span;
		private Integer maintainNum;
		private Integer attainmentRate;
		private Integer businessType;
		private Integer isDeleted;
		private LocalDateTime createTime;
		private LocalDateTime updateTime;
		private Integer ifEffective;
		private Integer weekAttainmentRate;
		private Integer monthAttainmentRate;
		private Integer yearAttainmentRate;

		/**
		 * Package access means callers outside this package must start from
		 * AssessmentConf.builder().
		 */
		AssessmentConfBuilder() {
		}

		/**
		 * Each setter stores its value and returns the same builder, so calls can be chained in
		 * any order, and a repeated call keeps only the last value.
		 */
		public AssessmentConfBuilder id(final Long id) {
			this.id = id;
			return this;
		}

		public AssessmentConfBuilder orgId(final Long orgId) {
			this.orgId = orgId;
			return this;
		}

		public AssessmentConfBuilder span(final Integer span) {
			this.span = span;
			return this;
		}

		public AssessmentConfBuilder maintainNum(final Integer maintainNum) {
			this.maintainNum = maintainNum;
			return this;
		}

		public AssessmentConfBuilder attainmentRate(final Integer attainmentRate) {
			this.attainmentRate = attainmentRate;
			return this;
		}

		public AssessmentConfBuilder businessType(final Integer businessType) {
			this.businessType = businessType;
			return this;
		}

		public AssessmentConfBuilder isDeleted(final Integer isDeleted) {
			this.isDeleted = isDeleted;
			return this;
		}

		public AssessmentConfBuilder createTime(final LocalDateTime createTime) {
			this.createTime = createTime;
			return this;
		}

		public AssessmentConfBuilder updateTime(final LocalDateTime updateTime) {
			this.updateTime = updateTime;
			return this;
		}

		public AssessmentConfBuilder ifEffective(final Integer ifEffective) {
			this.ifEffective = ifEffective;
			return this;
		}

		public AssessmentConfBuilder weekAttainmentRate(final Integer weekAttainmentRate) {
			this.weekAttainmentRate = weekAttainmentRate;
			return this;
		}

		public AssessmentConfBuilder monthAttainmentRate(final Integer monthAttainmentRate) {
			this.monthAttainmentRate = monthAttainmentRate;
			return this;
		}

		public AssessmentConfBuilder yearAttainmentRate(final Integer yearAttainmentRate) {
			this.yearAttainmentRate = yearAttainmentRate;
			return this;
		}

		/**
		 * Each call makes a new entity from the current values, so one builder can make several
		 * instances, and changing the builder later does not change entities already built.
		 */
		public AssessmentConf build() {
			return new AssessmentConf(this.id, this.orgId, this.span, this.maintainNum, this.attainmentRate,
					this.businessType, this.isDeleted, this.createTime, this.updateTime, this.ifEffective,
					this.weekAttainmentRate, this.monthAttainmentRate, this.yearAttainmentRate);
		}

		/**
		 * Reads the builder's fields directly, not through getters, and prefixes the outer class
		 * name so the builder's output is distinct from the entity's.
		 */
		@Override
		public String toString() {
			return "AssessmentConf.AssessmentConfBuilder(id=" + this.id + ", orgId=" + this.orgId + ", span="
					+ this.span + ", maintainNum=" + this.maintainNum + ", attainmentRate=" + this.attainmentRate
					+ ", businessType=" + this.businessType + ", isDeleted=" + this.isDeleted + ", createTime="
					+ this.createTime + ", updateTime=" + this.updateTime + ", ifEffective=" + this.ifEffective
					+ ", weekAttainmentRate=" + this.weekAttainmentRate + ", monthAttainmentRate="
					+ this.monthAttainmentRate + ", yearAttainmentRate=" + this.yearAttainmentRate + ")";
		}
	}
}
