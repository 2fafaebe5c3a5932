/*
 * Maps pump-gate water-level factors to a code and a Chinese label; getType returns the code
 * field.
 */
package com.valdanix.xiaoshan.dts.api.enums;

public enum PumpGateFactorEnum {
	INNER("sw1","内水位"),
	OUT("sw2","外水位");

	private String code;
	private String value;


	PumpGateFactorEnum(String type, String value) {
		this.code = type;
		this.value = value;
	}

	public String getType(){
		return code;
	}
	public String getValue(){
		return value;
	}
}
