/*
 * Plain rain reading pair: collection time and data, both strings.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import lombok.Data;

@Data
public class RainDataDTO {
    private String collTime;
    private String realData;
}
