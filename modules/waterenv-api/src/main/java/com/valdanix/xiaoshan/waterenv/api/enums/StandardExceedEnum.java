/*
 * Maps the exceed flag, true or false, to its yes or no text.
 */
package com.valdanix.xiaoshan.waterenv.api.enums;

/**
 * 超标枚举
 *
 *
 */
public enum StandardExceedEnum {

	NO_EXCEED(false,"否"),
	EXCEED(true, "是");

	private Boolean type;
	private String desc;

	StandardExceedEnum(Boolean type, String desc){
		this.type = type;
		this.desc = desc;
	}

	/**
	 * Unlike the other lookups this loop has no break and checks every constant; a null flag
	 * matches none and returns null.
	 */
	public static StandardExceedEnum getEnumByType(Boolean type) {
		StandardExceedEnum dataTypeEnum = null;
		for(StandardExceedEnum enums : StandardExceedEnum.values()) {
			if(enums.getType().equals(type)) {
				dataTypeEnum = enums;
			}
		}
		return dataTypeEnum;
	}

	public Boolean getType() {
		return type;
	}

	public String getDesc() {
		return desc;
	}
}
