package com.valdanix.xiaoshan.spsms.api.dto.response.monitor;

import lombok.Data;

/**
 * A device's run span, with start and end as long values.
 */
@Data
public class RunningRecordTime {

    private Long deviceId;

    private Long startTime;

    private Long endTime;
}
