package com.valdanix.xiaoshan.spsms.api.dto.response.monitor;

import java.util.List;
import lombok.Data;

/**
 * A device's total running time as a long, with its list of TimePeriod spans.
 */
@Data
public class DeviceRunningTimeDTO {

    private Long deviceId;

    private Long time;

    private List<TimePeriod> timePeriods;
}
