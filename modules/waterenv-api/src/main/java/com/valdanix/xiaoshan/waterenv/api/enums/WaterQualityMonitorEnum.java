/*
 * Pairs each water-quality factor code, written as WQ_ plus an upper-case suffix, with its
 * lower-case short name, twelve pairs in all. It converts either way by a linear scan that returns
 * null when nothing matches.
 */
package com.valdanix.xiaoshan.waterenv.api.enums;

/**
 * 水质监测因子编码与简写的对应
 */
public enum WaterQualityMonitorEnum {

	ph("WQ_PH","ph"),
	zd("WQ_ZD","zd"),
	temp("WQ_TEMP","temp"),
	ddl("WQ_DDL","ddl"),
	rjy("WQ_RJY","rjy"),
	cod("WQ_COD","cod"),
	nd("WQ_ND","nd"),
	zl("WQ_ZL","zl"),
	orp("WQ_ORP","orp"),
	llz("WQ_LLZ","llz"),
	tmd("WQ_TMD","tmd"),
	tn("WQ_TN","tn");


	private String type;
	private String value;
	private WaterQualityMonitorEnum(String type, String value) {
		this.type = type;
		this.value = value;
	}

	/**
	 * Takes a short name and returns its code, so "cod" gives "WQ_COD"; matching is
	 * case-sensitive, so "COD" gives null.
	 */
	public static String getStandardId(String value) {
		String result = null;
		WaterQualityMonitorEnum[] standardEnums = WaterQualityMonitorEnum.values();
		for (int i = 0; i < standardEnums.length; i++) {
			WaterQualityMonitorEnum standardEnum = standardEnums[i];
			if(standardEnum.getValue().equals(value)) {
				result = standardEnum.getType();
				break;
			}
		}
		return result;
	}
	
	/**
	 * Takes a code and returns its short name, for example "WQ_TN" gives "tn".
	 */
	public static String getStandardValue(String id) {
		String result = null;
		WaterQualityMonitorEnum[] standardEnums = WaterQualityMonitorEnum.values();
		for (int i = 0; i < standardEnums.length; i++) {
			WaterQualityMonitorEnum standardEnum = standardEnums[i];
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

	public String getValue() {
		return value;
	}

}
