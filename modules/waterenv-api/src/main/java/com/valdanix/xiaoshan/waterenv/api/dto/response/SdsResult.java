/*
 * Carries an Integer rc, an untyped Object ret and a String err, with Lombok generating the
 * accessors.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import lombok.Data;

@Data
public class SdsResult {

    private Integer rc;

    private Object ret;

    private String err;
}
