/*
 * Error codes and Chinese user-facing messages for the government DingTalk scan login and the
 * employee lookup by mobile number, exposed through the IEnum contract by getCode and getMessage.
 */
package com.valdanix.xiaoshan.auth.application.exception;

import com.valdanix.xiaoshan.common.enums.IEnum;

public enum UnifiedExceptionEnum implements IEnum {

    GOV_DING_TALK_SCAN_LOGIN_FAILED(70001, "浙政钉扫码登录异常！"),
    GET_USERINFO_FAILED(70002,"获取用户名失败"),
    GOV_DING_TALK_GET_INFO_BY_MOBILES_FAILED(70002, "浙政钉根据用户手机号获取信息异常！");


    private Integer code;
    private String message;

    private UnifiedExceptionEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
