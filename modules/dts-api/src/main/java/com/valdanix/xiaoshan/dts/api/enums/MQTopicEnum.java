/*
 * Enumerates message-queue topics, each paired with a tag expression used to filter its messages.
 */
package com.valdanix.xiaoshan.dts.api.enums;

public enum MQTopicEnum {

    TEST("XIAOSHAN_DTS_TEST","*"),
    WATER_MONITOR("XIAOSHAN_WATER_MONITOR","*"),
    HMS_MONITOR_DATA("XIAOSHAN_HMS_MONITOR_DATA","*")
    ;

    private String topic;
    /**
     * Every constant here sets this to "*", matching any tag.
     */
    private String tags;

    MQTopicEnum(String topic, String tags) {
        this.topic = topic;
        this.tags = tags;
    }

    public String getTags() {
        return tags;
    }

    public String getTopic() {
        return topic;
    }
}
