/*
 * Holds one reading: its value, device code and time, all as strings.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import lombok.Data;

@Data
public class HourData {

    private String factorValue;

    private String deviceCode;

    private String dataTime;
}
