/*
 * Task scheduling kinds, each pairing a description with a six-field cron expression whose first
 * field is seconds.
 */
package com.valdanix.xiaoshan.dts.api.enums;

public enum TaskTypeEnum {

	NONE("不自动执行",""),
	COMM_MIN("通用分钟（3分钟）任务","0 0/3 * * * ?"),
	
	ONE_HOUR("1小时任务","0 0 0/1 * * ?"),
	/**
	 * Fires once daily at 00:30:00.
	 */
	ONE_DAY("天任务","0 30 0 1/1 * ?"),
	FREEDOM("自定义执行任务","");
	
	
	private String desc;
	
	private String cron;
	
	private TaskTypeEnum(String desc, String cron) {
		this.desc = desc;
		this.cron = cron;
	}

	public String getDesc() {
		return desc;
	}

	public String getCron() {
		return cron;
	}
}
