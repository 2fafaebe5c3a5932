package com.valdanix.xiaoshan.spsms.api.dto.response.drainage;

import lombok.Data;

/**
 * A span with long start and end values plus a duration.
 */
@Data
public class TimeDTO {

    private Long startTime;

    private Long endTime;

    private Long duration;
}
