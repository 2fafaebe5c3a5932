/*
 * Records a maximum of 100 for each of four factor codes and looks these up by code or by maximum.
 * Both lookups scan the constants in declaration order and return null when nothing matches.
 */
package com.valdanix.xiaoshan.waterenv.api.enums;

/**
 * 各个因子的最大值
 */
public enum MaxValEnum {

	nd("nd",100),
	zl("zl",100),
	zd("zd",100),
	rjy("rjy",100);

	private String type;
	private Integer value;

	private MaxValEnum(String type, Integer value) {
		this.type = type;
		this.value = value;
	}

	/**
	 * Because every constant holds 100, an argument of 100 always returns the first code, "nd",
	 * and any other value returns null.
	 */
	public static String getTypeByVal(Integer value) {
		String result = null;
		MaxValEnum[] standardEnums = MaxValEnum.values();
		for (int i = 0; i < standardEnums.length; i++) {
			MaxValEnum standardEnum = standardEnums[i];
			if(standardEnum.getValue().equals(value)) {
				result = standardEnum.getType();
				break;
			}
		}
		return result;
	}
	
	/**
	 * Matching is exact and case-sensitive, so "zl" gives 100 while "ZL" gives null.
	 */
	public static Integer getValByType(String id) {
		Integer result = null;
		MaxValEnum[] standardEnums = MaxValEnum.values();
		for (int i = 0; i < standardEnums.length; i++) {
			MaxValEnum standardEnum = standardEnums[i];
			if(standardEnum.getType().equals(id)) {
				result = standardEnum.getValue();
				break;
			}
		}
		return result;
	}

	public String getType() {
		return type;
	}

	public Integer getValue() {
		return value;
	}

}
