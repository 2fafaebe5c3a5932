package com.valdanix.xiaoshan.spsms.api.dto.response.drainage;

import lombok.Data;

/**
 * A pump run span with long start and end values, a duration and a rated flow.
 */
@Data
public class PumpTimeDTO {

    private Long startTime;

    private Long endTime;

    private Double ratedFlow;

    private Long duration;
}
