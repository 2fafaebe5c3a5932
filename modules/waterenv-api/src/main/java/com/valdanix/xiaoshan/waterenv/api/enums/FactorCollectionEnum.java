/*
 * Maps the single water-quality collection entry between its integer type 1 and its string value
 * "water_quality_data". Lookups run in both directions and return null when nothing matches.
 */
package com.valdanix.xiaoshan.waterenv.api.enums;

/**
 * 因子采集情况的枚举
 */
public enum FactorCollectionEnum {

	
	waterQuality(1,"water_quality_data"); // 水质监测

	private Integer type;
	private String value;
	private FactorCollectionEnum(Integer type, String value) {
		this.type = type;
		this.value = value;
	}
	
	/**
	 * Compares each constant's stored value to the argument, so an unknown string finds no match
	 * and yields null; "water_quality_data" gives 1.
	 */
	public static Integer getStandardId(String value) {
		Integer result = null;
		FactorCollectionEnum[] standardEnums = FactorCollectionEnum.values();
		for (int i = 0; i < standardEnums.length; i++) {
			FactorCollectionEnum standardEnum = standardEnums[i];
			if(standardEnum.getValue().equals(value)) {
				result = standardEnum.getType();
				break;
			}
		}
		return result;
	}
	
	/**
	 * Integer equals compares by value, so 1 returns "water_quality_data" and any other number
	 * yields null.
	 */
	public static String getStandardValue(Integer id) {
		String result = null;
		FactorCollectionEnum[] standardEnums = FactorCollectionEnum.values();
		for (int i = 0; i < standardEnums.length; i++) {
			FactorCollectionEnum standardEnum = standardEnums[i];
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
