/*
 * Enum contract of a numeric code plus a message; UnifiedException copies both.
 */
package com.valdanix.xiaoshan.common.enums;

/**
 * desc: 带编码和描述的枚举
 */
public interface IEnum {

    Integer getCode();

    String getMessage();
}
