/*
 * Lists this module's error cases, each pairing a fixed numeric code from 90001 to 90005 with a
 * Chinese message. Callers read them through getCode and the getMessage override required by
 * IEnum, and the values never change after each constant is built.
 */
package com.valdanix.xiaoshan.ewc.application.exception;

import com.valdanix.xiaoshan.common.enums.IEnum;

/**
 * <p>
 * 异常情况枚举
 * </p>
 **/
public enum UnifiedExceptionEnum implements IEnum {

    /**
     * id错误
     */
    ID_ERROR(90001, "id错误"),
    /**
     * warning_record_is_finish
     */
    WARNING_RECORD_IS_FINISH(90002, "该预警已经结束"),

    /**
     * id_not_null
     */
    ID_NOT_NULL(90003, "id不能为空"),

    /**
     * sta_id_error
     */
    STA_ID_ERROR(90004, "站点id错误"),
    /**
     * sta_has_config
     */
    STA_HAS_CONFIG(90005, "已配置过的站点不可重复配置");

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
