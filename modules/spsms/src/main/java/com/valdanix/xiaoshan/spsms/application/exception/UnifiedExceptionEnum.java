/*
 * Defines this module's error codes, each pairing a number from 70001 to 70007 with a message;
 * callers read them through getCode and the getMessage override required by IEnum.
 */
package com.valdanix.xiaoshan.spsms.application.exception;

import com.valdanix.xiaoshan.common.enums.IEnum;

/**
 * @describe:异常枚举类
 **/
public enum UnifiedExceptionEnum implements IEnum {


	/**
	 * 错误编码
	 */
	SPSMS_STATUS_NULL(70001,"系统当前未设置状态"),
	SPSMS_ADD_FAIL(70002,"插入记录失败"),
	SPSMS_EXPORT_FAIL(70003,"导出失败"),
	DRAINAGE_EXPORT_FAIL(70004,"排涝报表导出失败!"),
    PUMP_GATE_NOT_EXIST(70005,"未查询到相关的泵闸站信息"),
    GATE_NOT_EXIST(70006,"未查询到相关的闸站信息"),
    STATION_NOT_EXIST(70007,"未查询到相关的站点信息"),

	/**
	 * This semicolon ends the constant list so the fields and constructor can follow, and new
	 * codes go above it.
	 */
	;
	private Integer code;
	private String message;

	UnifiedExceptionEnum(Integer code, String message) {
		this.code = code;
		this.message = message;
	}

	public Integer getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
