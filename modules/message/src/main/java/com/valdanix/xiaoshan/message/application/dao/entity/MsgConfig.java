/*
 * Maps one row of serv_msg_config for MyBatis-Plus: the message category and business codes, a
 * key, on/off switches for SMS and system messages, push-time and advance-day settings, and two
 * audit timestamps. Values enter through the setters, the all-args constructor, or the nested
 * builder, which collects values and passes them to that constructor. Equality, hashing and
 * toString cover the nine fields the constructor takes, and sysMsgAdvanceDay is left out of all
 * three. The class stores values as given and checks none of them.
 */
package com.valdanix.xiaoshan.message.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

@TableName("serv_msg_config")
@ApiModel(value = "MsgConfig对象", description = "消息配置表")
public class MsgConfig implements Serializable {
    private static final long serialVersionUID = 1L;
	/**
	 * The database's auto-increment column supplies this value (IdType.AUTO). It is null before
	 * insert, and MyBatis-Plus writes the generated key back after the insert.
	 */
	@ApiModelProperty(value = "主键")
	@TableId(value = "ID", type = IdType.AUTO)
	private Long id;

	/**
	 * Category code. The annotation lists values 1 to 4, and nothing in this class enforces that
	 * range.
	 */
	@ApiModelProperty(value = "类型1监测预警2涉河项目3事件处置4养护考核")
	@TableField(value = "TYPE")
	private Integer type;

	/**
	 * Business code. The annotation lists values 1 to 6, and it is stored as given.
	 */
	@ApiModelProperty(value = "业务类型1监测预警2涉河项目环节审批3涉河项目台账管理4事件审批5事件超时6养护考核")
	@TableField(value = "BUSINESS_TYPE")
	private Integer businessType;

	@ApiModelProperty(value = "环节或自定义标识")
	@TableField(value = "MSG_KEY")
	private Integer msgKey;

	/**
	 * Switch stored as 1 for on and 0 for off. Being an Integer, it can also be null, which is
	 * neither.
	 */
	@ApiModelProperty(value = "短信开关1开0关")
	@TableField(value = "SMS_STATUS")
	private Integer smsStatus;

	/**
	 * Uses the same 1/0 convention as smsStatus.
	 */
	@ApiModelProperty(value = "系统消息开关1开0关")
	@TableField(value = "SYS_MSG_STATUS")
	private Integer sysMsgStatus;

	/**
	 * FieldFill.INSERT lets a MyBatis-Plus fill handler set this only on insert.
	 */
	@ApiModelProperty(value = "创建时间")
	@TableField(value = "CREATE_TIME",fill = FieldFill.INSERT)
	private LocalDateTime createTime;

	/**
	 * Kept as a String, so no date or time format is parsed or checked here.
	 */
	@ApiModelProperty(value = "系统消息推送时间（暂时只用于台账）")
	@TableField(value = "SYS_MSG_PUSH_TIME")
	private String sysMsgPushTime;

	/**
	 * FieldFill.INSERT_UPDATE lets a fill handler set this on both insert and update.
	 */
	@ApiModelProperty(value = "修改时间")
	@TableField(value = "UPDATE_TIME",fill = FieldFill.INSERT_UPDATE)
	private LocalDateTime updateTime;

	/**
	 * Left out of equals, hashCode, toString, the all-args constructor and the builder. It can
	 * only be set through its setter, and two configs that differ only here compare equal.
	 */
	@ApiModelProperty(value = "系统消息提前天数（开工完工提醒）")
	@TableField(value = "SYS_MSG_ADVANCE_DAY")
	private Integer sysMsgAdvanceDay;

	public Integer getSysMsgAdvanceDay() {
		return sysMsgAdvanceDay;
	}

	public void setSysMsgAdvanceDay(Integer sysMsgAdvanceDay) {
		this.sysMsgAdvanceDay = sysMsgAdvanceDay;
	}

    /**
     * Each call returns a fresh builder. Any field not set on it stays null in the built object.
     */
    public static MsgConfigBuilder builder() {
        return new MsgConfigBuilder();
    }

    public Long getId() {
        return this.id;
    }

    public Integer getType() {
        return this.type;
    }

    public Integer getBusinessType() {
        return this.businessType;
    }

    public Integer getMsgKey() {
        return this.msgKey;
    }

    public Integer getSmsStatus() {
        return this.smsStatus;
    }

    public Integer getSysMsgStatus() {
        return this.sysMsgStatus;
    }

    public LocalDateTime getCreateTime() {
        return this.createTime;
    }

    public String getSysMsgPushTime() {
        return this.sysMsgPushTime;
    }

    public LocalDateTime getUpdateTime() {
        return this.updateTime;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setType(final Integer type) {
        this.type = type;
    }

    public void setBusinessType(final Integer businessType) {
        this.businessType = businessType;
    }

    public void setMsgKey(final Integer msgKey) {
        this.msgKey = msgKey;
    }

    public void setSmsStatus(final Integer smsStatus) {
        this.smsStatus = smsStatus;
    }

    public void setSysMsgStatus(final Integer sysMsgStatus) {
        this.sysMsgStatus = sysMsgStatus;
    }

    public void setCreateTime(final LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public void setSysMsgPushTime(final String sysMsgPushTime) {
        this.sysMsgPushTime = sysMsgPushTime;
    }

    public void setUpdateTime(final LocalDateTime updateTime) {
        this.updateTime = updateTime;
    }

    public String toString() {
        return "MsgConfig(id=" + this.getId() + ", type=" + this.getType() + ", businessType=" + this.getBusinessType() + ", msgKey=" + this.getMsgKey() + ", smsStatus=" + this.getSmsStatus() + ", sysMsgStatus=" + this.getSysMsgStatus() + ", createTime=" + this.getCreateTime() + ", sysMsgPushTime=" + this.getSysMsgPushTime() + ", updateTime=" + this.getUpdateTime() + ")";
    }

    /**
     * Compares the nine fields one by one with null-safe checks. Two nulls match, but a null
     * against a value does not. The instanceof test also returns false for null.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof MsgConfig)) return false;
        final MsgConfig other = (MsgConfig) o;
        // Asking the other object's canEqual keeps the result symmetric if a subclass overrides
        // canEqual to narrow what it accepts.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$businessType = this.getBusinessType();
        final Object other$businessType = other.getBusinessType();
        if (this$businessType == null ? other$businessType != null : !this$businessType.equals(other$businessType))
            return false;
        final Object this$msgKey = this.getMsgKey();
        final Object other$msgKey = other.getMsgKey();
        if (this$msgKey == null ? other$msgKey != null : !this$msgKey.equals(other$msgKey)) return false;
        final Object this$smsStatus = this.getSmsStatus();
        final Object other$smsStatus = other.getSmsStatus();
        if (this$smsStatus == null ? other$smsStatus != null : !this$smsStatus.equals(other$smsStatus)) return false;
        final Object this$sysMsgStatus = this.getSysMsgStatus();
        final Object other$sysMsgStatus = other.getSysMsgStatus();
        if (this$sysMsgStatus == null ? other$sysMsgStatus != null : !this$sysMsgStatus.equals(other$sysMsgStatus))
            return false;
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime))
            return false;
        final Object this$sysMsgPushTime = this.getSysMsgPushTime();
        final Object other$sysMsgPushTime = other.getSysMsgPushTime();
        if (this$sysMsgPushTime == null ? other$sysMsgPushTime != null : !this$sysMsgPushTime.equals(other$sysMsgPushTime))
            return false;
        final Object this$updateTime = this.getUpdateTime();
        final Object other$updateTime = other.getUpdateTime();
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime))
            return false;
        return true;
    }

    /**
     * A subclass that adds compared state should override this, so that a plain MsgConfig does not
     * report itself equal to it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof MsgConfig;
    }

    /**
     * Folds in the same nine fields as equals, so equal objects get the same hash. Each step
     * computes result*59 plus the field's hash, or plus 43 for null. With only id = 5 set, the
     * first step gives 1*59+5 = 64. With all fields null, the first two steps give 102 and then
     * 6061. Products that pass the int range wrap around silently.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $businessType = this.getBusinessType();
        result = result * PRIME + ($businessType == null ? 43 : $businessType.hashCode());
        final Object $msgKey = this.getMsgKey();
        result = result * PRIME + ($msgKey == null ? 43 : $msgKey.hashCode());
        final Object $smsStatus = this.getSmsStatus();
        result = result * PRIME + ($smsStatus == null ? 43 : $smsStatus.hashCode());
        final Object $sysMsgStatus = this.getSysMsgStatus();
        result = result * PRIME + ($sysMsgStatus == null ? 43 : $sysMsgStatus.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $sysMsgPushTime = this.getSysMsgPushTime();
        result = result * PRIME + ($sysMsgPushTime == null ? 43 : $sysMsgPushTime.hashCode());
        final Object $updateTime = this.getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        return result;
    }

    /**
     * Leaves every field null, including the id that the database assigns on insert.
     */
    public MsgConfig() {

    }

    /**
     * Sets the nine fields in declaration order, and sysMsgAdvanceDay stays null. Several
     * neighbouring parameters share the type Integer, so swapping two of them still compiles.
     */
    public MsgConfig(final Long id, final Integer type, final Integer businessType, final Integer msgKey, final Integer smsStatus, final Integer sysMsgStatus, final LocalDateTime createTime, final String sysMsgPushTime, final LocalDateTime updateTime) {
        this.id = id;
        this.type = type;
        this.businessType = businessType;
        this.msgKey = msgKey;
        this.smsStatus = smsStatus;
        this.sysMsgStatus = sysMsgStatus;
        this.createTime = createTime;
        this.sysMsgPushTime = sysMsgPushTime;
        this.updateTime = updateTime;
    }

    /**
     * Holds pending values until build(). The same builder can be reused, and each build creates a
     * new MsgConfig from its current values.
     */
    public static class MsgConfigBuilder {
        private Long id;
        private Integer type;
        private Integer businessType;
        private Integer msgKey;
        private Integer smsStatus;
        private Integer sysMsgStatus;
        private LocalDateTime createTime;
        private String sysMsgPushTime;
        private LocalDateTime updateTime;

        /**
         * This constructor is package-private, so code outside the package obtains a builder
         * through MsgConfig.builder().
         */
        MsgConfigBuilder() {
        }

        public MsgConfigBuilder id(final Long id) {
            this.id = id;
            return this;
        }

        public MsgConfigBuilder type(final Integer type) {
            this.type = type;
            return this;
        }

        public MsgConfigBuilder businessType(final Integer businessType) {
            this.businessType = businessType;
            return this;
        }

        public MsgConfigBuilder msgKey(final Integer msgKey) {
            this.msgKey = msgKey;
            return this;
        }

        public MsgConfigBuilder smsStatus(final Integer smsStatus) {
            this.smsStatus = smsStatus;
            return this;
        }

        public MsgConfigBuilder sysMsgStatus(final Integer sysMsgStatus) {
            this.sysMsgStatus = sysMsgStatus;
            return this;
        }

        public MsgConfigBuilder createTime(final LocalDateTime createTime) {
            this.createTime = createTime;
            return this;
        }

        public MsgConfigBuilder sysMsgPushTime(final String sysMsgPushTime) {
            this.sysMsgPushTime = sysMsgPushTime;
            return this;
        }

        public MsgConfigBuilder updateTime(final LocalDateTime updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        /**
         * Passes the fields in the constructor's parameter order. A new field has to be added at
         * the same position in both places.
         */
        public MsgConfig build() {
            return new MsgConfig(this.id, this.type, this.businessType, this.msgKey, this.smsStatus, this.sysMsgStatus, this.createTime, this.sysMsgPushTime, this.updateTime);
        }

        /**
         * Prints the builder's pending values, not a built object.
         */
        public String toString() {
            return "MsgConfig.MsgConfigBuilder(id=" + this.id + ", type=" + this.type + ", businessType=" + this.businessType + ", msgKey=" + this.msgKey + ", smsStatus=" + this.smsStatus + ", sysMsgStatus=" + this.sysMsgStatus + ", createTime=" + this.createTime + ", sysMsgPushTime=" + this.sysMsgPushTime + ", updateTime=" + this.updateTime + ")";
        }
    }
}
