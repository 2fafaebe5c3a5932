/*
 * Defines notification categories, each with an Integer code, a display name and a ready message
 * text. getMessageEnum maps a code back to its constant.
 */
package com.valdanix.xiaoshan.message.api.dto.enums;

public enum MessageType {

    /**
     * content holds the complete notification sentence for this category.
     */
    EVENT_DEAL(1, "事件处置", "当前您有一条新的流程处置信息(事件处置)，请尽快处理。"),
    RIVER_PROJECT(2, "涉河项目", "当前您有一条新的流程处置信息(涉河项目)，请尽快处理。"),
    ;

    private Integer type;
    private String name;
    private String content;

    MessageType(Integer type, String name,String content) {
        this.name = name;
        this.type = type;
        this.content = content;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }


    /**
     * Compares codes with Integer.equals, so values match by value rather than by reference. A
     * null or unknown argument returns null.
     */
    public static MessageType getMessageEnum(Integer type){
        for (MessageType messageType : MessageType.values()){
            if (messageType.getType().equals(type)){
                return messageType;
            }
        }
        return null;
    }
}
