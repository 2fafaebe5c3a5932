/*
 * Pairs the water-quality classes 1 to 6 with their Roman-numeral labels, the sixth being the
 * label for worse than class V. It converts in either direction by scanning the constants,
 * returning null for an unknown label or number.
 */
package com.valdanix.xiaoshan.waterenv.api.enums;

/**
 * 水质类型枚举
 *
 *
 */
public enum StandardEnum {

	ONE(1,"Ⅰ"),
	TWO(2,"Ⅱ"),
	THREE(3,"Ⅲ"),
	FOUR(4,"Ⅳ"),
	FIVE(5,"Ⅴ"),
	SIX(6,"劣Ⅴ");

	private Integer type;
	private String value;
	private StandardEnum(Integer type, String value) {
		this.type = type;
		this.value = value;
	}
	
	/**
	 * Matching is exact string equality, so "Ⅲ" gives 3 while the ASCII text "III" finds nothing
	 * and gives null.
	 */
	public static Integer getStandardId(String value) {
		Integer result = null;
		StandardEnum[] standardEnums = StandardEnum.values();
		for (int i = 0; i < standardEnums.length; i++) {
			StandardEnum standardEnum = standardEnums[i];
			if(standardEnum.getValue().equals(value)) {
				result = standardEnum.getType();
				break;
			}
		}
		return result;
	}
	
	/**
	 * For example 6 returns the worse-than-V label, and 0 or 7 returns null.
	 */
	public static String getStandardValue(Integer id) {
		String result = null;
		StandardEnum[] standardEnums = StandardEnum.values();
		for (int i = 0; i < standardEnums.length; i++) {
			StandardEnum standardEnum = standardEnums[i];
			if(standardEnum.getType().equals(id)) {
				result = standardEnum.getValue();
				break;
			}
		}
		return result;
	}
	

	public Integer getType() {
		return type;
	}


	public String getValue() {
		return value;
	}
	
	
}
