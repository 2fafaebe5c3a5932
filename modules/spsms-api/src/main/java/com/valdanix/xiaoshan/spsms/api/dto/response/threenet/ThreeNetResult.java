package com.valdanix.xiaoshan.spsms.api.dto.response.threenet;

import lombok.Data;

/**
 * Generic envelope holding a code, a message and a data payload of type T.
 */
@Data
public class ThreeNetResult<T> {

    private Integer code;

    private String message;

    private T data;
}
