// Stand-in for the file store's answer type (com.valdanix.dto.Result): rc 0 means success, ret holds the answer, err the reason otherwise.
package com.valdanix.dto;

import lombok.Data;

@Data
public class Result<T> {
    private int rc;
    private T ret;
    private String err;
}
