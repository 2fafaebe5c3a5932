/*
 * Fixed error catalogue for the message module: each constant pairs a numeric code with a
 * user-facing Chinese message, both read back through the IEnum getters.
 */
package com.valdanix.xiaoshan.message.application.exception;

import com.valdanix.xiaoshan.common.enums.IEnum;

public enum UnifiedExceptionEnum implements IEnum {

    ID_NOT_EXISTS(900011,"ID错误"),

    MSG_REMIND_NOT_SUPPORT(90012,"不支持该通知方式"),

    MSG_CONFIG_NOT_SUPPORT(90013,"不支持该配置方式"),

    NOT_LOG(90014, "请先登录"),

    DATA_NOT_EXIST(90015, "数据不存在"),

    /**
     * 更新已读状态失败
     */
    UPD_STATUS_FAILED(90016, "更新已读状态失败"),

    TIME_NOT_NULL(90017, "时间不可为空"),

    TIME_FORMATTER_ERROR(90018, "时间格式不正常！"),

    TIME_PARAM_ERROR(90019, "传递参数有误，只可有一个时间参数字段！"),

    /**
     * This lone semicolon ends the constant list, so new constants go above it, each followed by a
     * comma.
     */
    ;

    UnifiedExceptionEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    private Integer code;
    private String message;

    public Integer getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
