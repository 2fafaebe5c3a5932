/*
 * Checked exception for failed platform calls. The two constructors taking code and errorMsg keep
 * them and append them to the message; the other two leave both fields null.
 */
package com.valdanix.xiaoshan.hikvideo.services;

public class HikAccessException extends Exception {

    private String code;

    private String errorMsg;

    public HikAccessException(String code, String errorMsg) {
        super(String.format("访问海康接口发生错误{code:%s,errorMsg:%s}", code, errorMsg));
        this.code = code;
        this.errorMsg = errorMsg;
    }

    /**
     * Example: message "load failed", code "401", errorMsg "denied" gives "load
     * failed{code:401,errorMsg:denied}".
     */
    public HikAccessException(String message,String code, String errorMsg) {
        super(String.format("%s{code:%s,errorMsg:%s}",message, code, errorMsg));
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public HikAccessException(String message) {
        super(message);
    }

    public HikAccessException(String message, Throwable cause) {
        super(message, cause);
    }


    public String getCode() {
        return code;
    }


    public String getErrorMsg() {
        return errorMsg;
    }


}
