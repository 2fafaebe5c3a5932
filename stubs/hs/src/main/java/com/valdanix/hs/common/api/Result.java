// Stand-in for the hs-basic platform's answer type (com.valdanix.hs.common.api.Result): code 0 is a failure, message tells why, data holds the answer.
package com.valdanix.hs.common.api;

import lombok.Data;

@Data
public class Result<T> {
    private Integer code;
    private String message;
    private T data;
}
