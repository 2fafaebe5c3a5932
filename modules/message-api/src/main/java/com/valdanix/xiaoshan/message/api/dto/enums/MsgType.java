package com.valdanix.xiaoshan.message.api.dto.enums;

/**
 * 消息类型: the group a message is listed under (1监测站点报警 2涉河项目 3事件处置 4养护考核 5巡查养护 6仓储管理).
 */
public enum MsgType {

    /**
     * type is the numeric group code; field descriptions elsewhere list 1 to 5, but MWMS adds 6.
     */
    EWC(1, "监测预警"),
    RIVER_PROJECT(2, "涉河项目"),
    EVENT(3, "事件处置"),
    ASSESS(4, "养护考核"),
    PMMS(5, "巡查养护"),
    MWMS(6, "仓储管理");

    private int type;
    private String name;

    MsgType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
