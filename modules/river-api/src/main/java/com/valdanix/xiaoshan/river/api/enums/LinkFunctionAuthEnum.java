/*
 * Each constant pairs a "PRO_"-prefixed code with a display label, and the two static lookups
 * translate between them by scanning values() in declaration order.
 */
package com.valdanix.xiaoshan.river.api.enums;

public enum LinkFunctionAuthEnum {
	
    EDIT_INFO("PRO_EDIT_INFO","修改项目信息"),
	SUBMIT_AUDIT("PRO_SUBMIT_AUDIT","提交审批"),
	DEPT_AUDIT("PRO_DEPT_AUDIT","填写科室意见-科室初审环节"),
	LEADER_AUDIT("PRO_LEADER_AUDIT","填写分管部门意见-分管领导审批环节"),
	CHIEF_AUDIT("PRO_CHIEF_AUDIT","填写河道处意见-处领导审批"),
	ADMINISTRATIVE("PRO_ADMINISTRATIVE","上传行政审批结果"),

	DELAY("PRO_DELAY","申请延期"),
	DELAY_DEPT_AUDIT("PRO_DELAY_DEPT_AUDIT","填写科室延期意见"),
	DELAY_LEADER_AUDIT("PRO_DELAY_LEADER_AUDIT","填写分管部门延期意见"),
	DELAY_CHIEF_AUDIT("PRO_DELAY_CHIEF_AUDIT","填写河道处延期意见"),
	DELAY_ADMINISTRATIVE("PRO_DELAY_ADMINISTRATIVE","上传行延期政审批结果"),
	ACCEPTANCE("PRO_ACCEPTANCE","验收"),

	STANDING_BOOK("PRO_STANDING_BOOK","填报问题台帐");
	
	
	
	private String code;
	private String name;

	LinkFunctionAuthEnum(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getcode() {
		return code;
	}

	public void setcode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the code of the first constant whose label equals name exactly, or null if none
	 * matches; a null name also yields null because equals is called on the stored label.
	 */
	public static String getcodeByName(String name) {
		String result = null;
		LinkFunctionAuthEnum[] values = LinkFunctionAuthEnum.values();
		for (LinkFunctionAuthEnum i : values) {
			if (i.getName().equals(name)) {
				result = i.getcode();
				break;
			}
		}
		return result;
	}

	/**
	 * Mirrors getcodeByName, matching on code and returning the label: "PRO_DELAY" gives DELAY's
	 * label, while an unknown or null code gives null.
	 */
	public static String getNameBycode(String code) {
		String result = null;
		LinkFunctionAuthEnum[] values = LinkFunctionAuthEnum.values();
		for (LinkFunctionAuthEnum i : values) {
			if (i.getcode().equals(code)) {
				result = i.getName();
				break;
			}
		}
		return result;
	}
}
