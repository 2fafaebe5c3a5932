/*
 * Shared business errors, each pairing a numeric code with the message that a UnifiedException
 * built from it carries; DIC_DATA_TYPE_ERROR, code 10001, refuses an empty dictionary type code.
 */
package com.valdanix.xiaoshan.common.enums;

/**
 * desc: 公共异常枚举
 */
public enum ExceptionEnum implements IEnum {

    DIC_DATA_TYPE_ERROR(10001, "字典类型编码不能为空");

    private final Integer code;
    private final String message;

    ExceptionEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
