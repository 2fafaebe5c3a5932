/*
 * Generic envelope for the video platform's JSON replies, holding code, msg and typed data. Code
 * "0" alone counts as success; error and result are shortcuts that build a failed or a successful
 * instance.
 */
package com.valdanix.xiaoshan.hikvideo.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "海康接口返回对象", description = "海康统一返回结构")
public class HikResponse<T> {

    private static final String SUCCESS_CODE = "0";

    @ApiModelProperty("返回码")
    private String code;
    @ApiModelProperty("返回消息")
    private String msg;
    @ApiModelProperty("返回数据")
    private T data;

    public HikResponse() {
    }

    /**
     * Always sets code "500" and leaves data null, so isSuccess returns false; the type argument
     * is fixed to String.
     */
    public static HikResponse<String> error(String errMsg) {
        HikResponse<String> hikResponse = new HikResponse<>();
        hikResponse.setCode("500");
        hikResponse.setMsg(errMsg);
        return hikResponse;
    }

    /**
     * Sets code "0", so isSuccess returns true; msg stays null.
     */
    public static <T> HikResponse<T> result(T result) {
        HikResponse<T> response = new HikResponse<>();
        response.setCode(SUCCESS_CODE);
        response.setData(result);
        return response;
    }

    /**
     * Constant-first equals, so a null code gives false rather than an exception.
     */
    public boolean isSuccess() {
        return SUCCESS_CODE.equals(this.code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
