/*
 * Area patrol id with its start and end times as LocalDateTime values.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class AreaPatrolDetail {
    private Long areaPatrolId;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
}
