/*
 * Describes the surface-water monitoring factors, each with a code in type, a second code in
 * value, a display name and a short data code. Static methods give views over all constants:
 * lookups between type and value, a name by value, a value-to-name map, and lists of every value
 * or type. Each one walks values() in declaration order, so lists follow that order and lookups
 * stop at the first match, returning null when none matches.
 */
package com.valdanix.xiaoshan.waterenv.api.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地表水监测
 *
 */
public enum SurfaceMonitorEnum {
	
	ph("WQ_FS_PH","WQ_PH","PH","ph"),
	orp("WQ_ORP","WQ_ORP","氧化还原电位","orp"),
	rjy("WQ_FS_RJY","WQ_RJY","溶解氧","rjy"),
	nd("WQ_FS_ND","WQ_ND","氨氮","nd"),
	zl("WQ_FS_ZL","WQ_ZL","总磷","zl"),
	per("WQ_FS_PER","WQ_FS_PER","高锰酸盐","per"),
	tmd("WQ_TMD","WQ_TMD","透明度","tmd");

	private String type;
	private String value;
	private String name;

	private String dataCode; //水质因子缩写


	SurfaceMonitorEnum(String type, String value,String name,String dataCode) {
		this.type = type;
		this.value = value;
		this.name = name;
		this.dataCode = dataCode;
	}

	/**
	 * Looks up by the second code, not the type, so "WQ_ND" gives the ammonia-nitrogen name but
	 * "WQ_FS_ND" gives null.
	 */
	public static String getNameByVal(String value) {
		String result = null;
		SurfaceMonitorEnum[] standardEnums = SurfaceMonitorEnum.values();
		for (int i = 0; i < standardEnums.length; i++) {
			SurfaceMonitorEnum standardEnum = standardEnums[i];
			if(standardEnum.getValue().equals(value)) {
				result = standardEnum.getName();
				break;
			}
		}
		return result;
	}

	/**
	 * Builds a new HashMap on each call, keyed by value; since all seven values differ, it holds
	 * one entry per constant, in no set order.
	 */
	public static Map<String,String> getAllMap(){
		Map<String,String> map = new HashMap<>();
		SurfaceMonitorEnum[] standardEnums = SurfaceMonitorEnum.values();
		for (int i = 0; i < standardEnums.length; i++) {
			map.put(standardEnums[i].getValue(),standardEnums[i].getName());
		}
		return map;
	}

	/**
	 * Returns a fresh list of the seven values, starting with "WQ_PH" and ending with "WQ_TMD".
	 */
	public static List<String> getAllVal(){
		List<String> list = new ArrayList<>();
		SurfaceMonitorEnum[] standardEnums = SurfaceMonitorEnum.values();
		for (int i = 0; i < standardEnums.length; i++) {
			list.add(standardEnums[i].getValue());
		}
		return list;
	}

	public static List<String> getAllType(){
		List<String> list = new ArrayList<>();
		SurfaceMonitorEnum[] standardEnums = SurfaceMonitorEnum.values();
		for (int i = 0; i < standardEnums.length; i++) {
			list.add(standardEnums[i].getType());
		}
		return list;
	}

	/**
	 * Maps value to type: "WQ_ND" returns "WQ_FS_ND", while for orp, per and tmd the two codes are
	 * equal, so the input comes back unchanged.
	 */
	public static String getStandardId(String value) {
		String result = null;
		SurfaceMonitorEnum[] standardEnums = SurfaceMonitorEnum.values();
		for (int i = 0; i < standardEnums.length; i++) {
			SurfaceMonitorEnum standardEnum = standardEnums[i];
			if(standardEnum.getValue().equals(value)) {
				result = standardEnum.getType();
				break;
			}
		}
		return result;
	}
	
	/**
	 * The reverse direction: "WQ_FS_ZL" returns "WQ_ZL", and an unknown code returns null.
	 */
	public static String getStandardValue(String id) {
		String result = null;
		SurfaceMonitorEnum[] standardEnums = SurfaceMonitorEnum.values();
		for (int i = 0; i < standardEnums.length; i++) {
			SurfaceMonitorEnum standardEnum = standardEnums[i];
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

	public String getName() {
		return name;
	}

	public String getDataCode() {
		return dataCode;
	}
}
