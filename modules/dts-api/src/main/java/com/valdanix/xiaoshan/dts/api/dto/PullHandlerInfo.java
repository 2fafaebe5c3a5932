/*
 * Carries the description and runtime error state of one data-pull task as a plain mutable bean,
 * with Swagger annotations that label each field for generated API docs. Callers fill it through
 * setters and read it through getters, and nothing here validates or derives any value. equals,
 * hashCode and toString all cover the same ten fields, so two instances built from identical
 * values compare equal and hash alike. An instance used as a hash key must therefore not be
 * modified while it sits in the collection.
 */
package com.valdanix.xiaoshan.dts.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

@ApiModel("拉取数据信息")
public class PullHandlerInfo {
    @ApiModelProperty("id")
    private String id;
    @ApiModelProperty("描述")
    private String desc;
    /**
     * sendToMQ and topic are stored independently: setting the flag does not require a topic, and
     * clearing it does not clear the topic.
     */
    @ApiModelProperty("是否自动推送到MQ")
    private boolean sendToMQ;
    @ApiModelProperty("自动推送的topic")
    private String topic;
    @ApiModelProperty("任务类型")
    private String taskType;
    /**
     * The cron expression is kept as raw text; its syntax is neither parsed nor checked here.
     */
    @ApiModelProperty("cron表达式")
    private String cron;
    /**
     * A plain int whose annotation documents 1 as normal and 2 as abnormal; a new instance starts
     * at 0, which matches neither, until setStatus is called.
     */
    @ApiModelProperty("当前状态1正常2异常")
    private int status;
    /**
     * errorNum, lastErrorTime and lastErrorMsg are separate fields that the bean never updates by
     * itself, so code recording a failure has to set all three.
     */
    @ApiModelProperty("累计异常次数")
    private int errorNum;
    @ApiModelProperty("最近一次异常的时间")
    private LocalDateTime lastErrorTime;
    @ApiModelProperty("最近一次异常的信息")
    private String lastErrorMsg;

    public String getId() {
        return this.id;
    }

    public String getDesc() {
        return this.desc;
    }

    public boolean isSendToMQ() {
        return this.sendToMQ;
    }

    public String getTopic() {
        return this.topic;
    }

    public String getTaskType() {
        return this.taskType;
    }

    public String getCron() {
        return this.cron;
    }

    public int getStatus() {
        return this.status;
    }

    public int getErrorNum() {
        return this.errorNum;
    }

    public LocalDateTime getLastErrorTime() {
        return this.lastErrorTime;
    }

    public String getLastErrorMsg() {
        return this.lastErrorMsg;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setDesc(final String desc) {
        this.desc = desc;
    }

    public void setSendToMQ(final boolean sendToMQ) {
        this.sendToMQ = sendToMQ;
    }

    public void setTopic(final String topic) {
        this.topic = topic;
    }

    public void setTaskType(final String taskType) {
        this.taskType = taskType;
    }

    public void setCron(final String cron) {
        this.cron = cron;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public void setErrorNum(final int errorNum) {
        this.errorNum = errorNum;
    }

    public void setLastErrorTime(final LocalDateTime lastErrorTime) {
        this.lastErrorTime = lastErrorTime;
    }

    public void setLastErrorMsg(final String lastErrorMsg) {
        this.lastErrorMsg = lastErrorMsg;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PullHandlerInfo)) return false;
        final PullHandlerInfo other = (PullHandlerInfo) o;
        // Asking the other object's canEqual keeps equality symmetric if a subclass overrides
        // canEqual to reject plain PullHandlerInfo instances.
        if (!other.canEqual(this)) return false;
        if (this.isSendToMQ() != other.isSendToMQ()) return false;
        if (this.getStatus() != other.getStatus()) return false;
        if (this.getErrorNum() != other.getErrorNum()) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$desc = this.getDesc();
        final Object other$desc = other.getDesc();
        if (this$desc == null ? other$desc != null : !this$desc.equals(other$desc)) return false;
        final Object this$topic = this.getTopic();
        final Object other$topic = other.getTopic();
        if (this$topic == null ? other$topic != null : !this$topic.equals(other$topic)) return false;
        final Object this$taskType = this.getTaskType();
        final Object other$taskType = other.getTaskType();
        if (this$taskType == null ? other$taskType != null : !this$taskType.equals(other$taskType)) return false;
        final Object this$cron = this.getCron();
        final Object other$cron = other.getCron();
        if (this$cron == null ? other$cron != null : !this$cron.equals(other$cron)) return false;
        final Object this$lastErrorTime = this.getLastErrorTime();
        final Object other$lastErrorTime = other.getLastErrorTime();
        if (this$lastErrorTime == null ? other$lastErrorTime != null : !this$lastErrorTime.equals(other$lastErrorTime))
            return false;
        final Object this$lastErrorMsg = this.getLastErrorMsg();
        final Object other$lastErrorMsg = other.getLastErrorMsg();
        if (this$lastErrorMsg == null ? other$lastErrorMsg != null : !this$lastErrorMsg.equals(other$lastErrorMsg))
            return false;
        return true;
    }

    /**
     * A subclass that adds state can override this to accept only its own type, which makes equals
     * fail in both directions between it and this class.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof PullHandlerInfo;
    }

    @Override
    public int hashCode() {
        // Folds each field into result by multiplying by 59 and adding that field's hash, in the
        // same order equals uses. true adds 79, false adds 97 and null adds 43. With all defaults,
        // the first steps give 1*59+97=156, then 156*59+0=9204 after status. int overflow wraps
        // silently, which does no harm to a hash.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.isSendToMQ() ? 79 : 97);
        result = result * PRIME + this.getStatus();
        result = result * PRIME + this.getErrorNum();
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $desc = this.getDesc();
        result = result * PRIME + ($desc == null ? 43 : $desc.hashCode());
        final Object $topic = this.getTopic();
        result = result * PRIME + ($topic == null ? 43 : $topic.hashCode());
        final Object $taskType = this.getTaskType();
        result = result * PRIME + ($taskType == null ? 43 : $taskType.hashCode());
        final Object $cron = this.getCron();
        result = result * PRIME + ($cron == null ? 43 : $cron.hashCode());
        final Object $lastErrorTime = this.getLastErrorTime();
        result = result * PRIME + ($lastErrorTime == null ? 43 : $lastErrorTime.hashCode());
        final Object $lastErrorMsg = this.getLastErrorMsg();
        result = result * PRIME + ($lastErrorMsg == null ? 43 : $lastErrorMsg.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, including the full lastErrorMsg, so the result grows with the stored
        // error message.
        return "PullHandlerInfo(id=" + this.getId() + ", desc=" + this.getDesc() + ", sendToMQ=" + this.isSendToMQ() + ", topic=" + this.getTopic() + ", taskType=" + this.getTaskType() + ", cron=" + this.getCron() + ", status=" + this.getStatus() + ", errorNum=" + this.getErrorNum() + ", lastErrorTime=" + this.getLastErrorTime() + ", lastErrorMsg=" + this.getLastErrorMsg() + ")";
    }
}
