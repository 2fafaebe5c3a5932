/*
 * Response envelope for endpoints: rc is 0 for success with the payload in ret, or 1 for failure
 * with a message in err. The static factories set exactly those fields and leave the rest null.
 */
package com.valdanix.xiaoshan.common.api;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * desc: 接口统一返回结果, rc 为 0 表示成功, 1 表示失败
 */
@Data
@ApiModel("统一返回结果")
public class Result<T> {

    public static final int RC_SUCCESS = 0;
    public static final int RC_FAILED = 1;

    @ApiModelProperty("结果码 0成功 1失败")
    private int rc;

    @ApiModelProperty("返回数据")
    private T ret;

    @ApiModelProperty("错误信息")
    private String err;

    public static <T> Result<T> newSuccess() {
        return newSuccess(null);
    }

    public static <T> Result<T> newSuccess(T ret) {
        Result<T> result = new Result<>();
        result.setRc(RC_SUCCESS);
        result.setRet(ret);
        return result;
    }

    public static boolean isSuccess(Result<?> result) {
        // Null-safe: a null result counts as failed, as does any rc other than 0.
        return result != null && result.getRc() == RC_SUCCESS;
    }

    public static <T> Result<T> newFaild() {
        return newFaild(null);
    }

    public static <T> Result<T> newFaild(String err) {
        Result<T> result = new Result<>();
        result.setRc(RC_FAILED);
        result.setErr(err);
        return result;
    }
}
