/*
 * Each constant pairs a numeric business-type code with the code of a broader MsgType category and
 * a Chinese label. Several business types share one category; for example, EWC_MSG and
 * DEVICE_OFFLINE both report the EWC category code. MsgKey builds on these constants.
 */
package com.valdanix.xiaoshan.message.api.dto.enums;

public enum MsgBusinessType {

	EWC_MSG(1, MsgType.EWC.getType(), "数据预警"),
	RIVER_PROJECT_LINK(2, MsgType.RIVER_PROJECT.getType(), "涉河项目（环节审批）"),
	RIVER_PROJECT_STANDING(3, MsgType.RIVER_PROJECT.getType(), "涉河项目（台账管理）"),
	EVENT_LINK(4, MsgType.EVENT.getType(), "事件审批"),
	EVENT_TIMEOUT(5, MsgType.EVENT.getType(), "事件超时"),
	ASSESS(6, MsgType.ASSESS.getType(), "养护考核"),
	DEVICE_OFFLINE(7, MsgType.EWC.getType(), "设备离线"),
	PMMS_MSG(8, MsgType.PMMS.getType(), "巡查养护"),
	INSTOCK_APPLY(9, MsgType.MWMS.getType(), "物资入库审批"),
	OUTSTOCK_APPLY(10, MsgType.MWMS.getType(), "物资出库审批"),
	SCRAP(11, MsgType.MWMS.getType(), "物资报废审批"),
	RIVER_PROJECT_COMPLETION(12, MsgType.RIVER_PROJECT.getType(), "涉河项目（开工完工）"),;
	
	private int type;
	private int msgType;
	private String desc;

	private MsgBusinessType(int type, int msgType, String desc) {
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
	 * Scans values() in declaration order and returns the first constant with a matching code. An
	 * unknown code such as 0 or 13 yields null, so callers must check the result.
	 */
	public static MsgBusinessType getByType(int type) {
		for (MsgBusinessType mt : values()) {
			if (mt.getType() == type) {
				return mt;
			}
		}
		return null;
	}
}
