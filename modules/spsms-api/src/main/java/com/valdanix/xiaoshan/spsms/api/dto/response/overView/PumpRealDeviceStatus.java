package com.valdanix.xiaoshan.spsms.api.dto.response.overView;

import lombok.Data;

/**
 * A device's name, running status and real flow, all stored as text.
 */
@Data
public class PumpRealDeviceStatus {

    private String runningStatus;

    private String realFlow;

    private String name;
}
