// Stand-in for the device-risk platform's device connection change (com.prirabex.risk.dto.DeviceConnectionDTO).
package com.prirabex.risk.dto;

import lombok.Data;

@Data
public class DeviceConnectionDTO {
    private String message;
    private String deviceCode;
    private String deviceName;
    private Integer deviceStatus;
    private String deviceType;
    /** epoch milliseconds of the change */
    private Long statusChangeDatetime;
}
