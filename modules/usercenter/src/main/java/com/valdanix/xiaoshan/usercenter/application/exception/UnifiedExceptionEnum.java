/*
 * Catalogue of the user center's business errors, each a numeric code from 10001 to 10014 paired
 * with a Chinese message; it implements IEnum, overriding getMessage, while getCode carries no
 * @Override.
 */
package com.valdanix.xiaoshan.usercenter.application.exception;

import com.valdanix.xiaoshan.common.enums.IEnum;

public enum UnifiedExceptionEnum implements IEnum {

    ID_IS_NULL_ERROR(10001, "id不能为空"),
    ID_NOT_EXIST(10002, "数据不存在"),
    ORG_NOT_EXIST(10003, "组织机构不存在"),
    ORG_NAME_EXIST(10004, "同级组织机构名称已存在"),
    ORG_DELETE_ERROR(10005, "组织机构下存在人员，不能删除"),
    PHONE_ERROR(10006, "手机号格式不正确"),
    SAME_USER_NAME_ERROR(10007, "用户名已存在"),
    POSITION_TYPE_ERROR(10008, "职位类型不正确"),
    POSITION_CHIEF_EXIST(10009, "该组织已存在科长"),
    POST_TYPE_HAD_EXIST(10010, "该单位已存在班组负责人"),
    USER_NOT_EXIST_ERROR(10011, "用户不存在"),
    PWD_CONFIRM_NEW_NOT_SAME_ERROR(10012, "新密码与确认密码不一致"),
    PWD_NOT_VALID_ERROR(10013, "密码须至少6位，包含大写字母、小写字母、数字和特殊字符中的三种"),
    PWD_OLD_ERROR(10014, "旧密码不正确");

    private Integer code;
    private String message;

    private UnifiedExceptionEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Codes are distinct across constants, so a code identifies one error.
     */
    public Integer getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
