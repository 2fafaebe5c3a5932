/*
 * Maps each message business category to an integer code, a label and a broader message-type code
 * taken from MsgType. Callers resolve a stored code back to a constant with getByType.
 */
package com.valdanix.xiaoshan.message.api.dto.enums;

/**
 * @Description: 消息业务类型
 */
public enum MsgBusinessType {

    /**
     * The second argument comes from MsgType, so several entries share one message type: EWC for
     * codes 1 and 7, EVENT for 4 and 5, and MWMS for 9 to 11.
     */
    EWC_MSG(1, MsgType.EWC.getType(), "数据预警"),
    RIVER_PROJECT_LINK(2, MsgType.RIVER_PROJECT.getType(), "涉河项目（环节审批）"),
    RIVER_PROJECT_STANDING(3, MsgType.RIVER_PROJECT.getType(), "涉河项目（台账管理）"),
    EVENT_LINK(4,MsgType.EVENT.getType(),"事件审批"),
    EVENT_TIMEOUT(5,MsgType.EVENT.getType(),"事件超时"),
    ASSESS(6,MsgType.ASSESS.getType(),"养护考核"),
    DEVICE_OFFLINE(7,MsgType.EWC.getType(),"设备离线"),
    PMMS_MSG(8,MsgType.PMMS.getType(),"巡查养护"),
    INSTOCK_APPLY(9,MsgType.MWMS.getType(),"物资入库审批"),
    OUTSTOCK_APPLY(10,MsgType.MWMS.getType(),"物资出库审批"),
    SCRAP(11,MsgType.MWMS.getType(),"物资报废审批");

    private int type;
    private int msgType;
    private String desc;

    MsgBusinessType(int type, int msgType, String desc) {
        this.type = type;
        this.desc = desc;
        this.msgType = msgType;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public int getMsgType() {
        return msgType;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code matches. An
     * unknown code such as 12 returns null rather than throwing.
     */
    public static MsgBusinessType getByType(int type) {
        for (MsgBusinessType mt : MsgBusinessType.values()) {
            if (mt.getType() == type) {
                return mt;
            }
        }
        return null;
    }

}
