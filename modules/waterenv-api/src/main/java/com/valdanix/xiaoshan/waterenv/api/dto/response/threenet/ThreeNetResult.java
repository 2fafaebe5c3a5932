/*
 * Generic envelope carrying a typed data payload with a message and an integer code.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response.threenet;

import lombok.Data;

@Data
public class ThreeNetResult<T> {

    private T data;

    private String message;

    private Integer code;
}
