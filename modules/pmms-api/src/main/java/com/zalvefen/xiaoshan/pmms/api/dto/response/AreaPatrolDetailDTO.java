/*
 * One area patrol summary: id, start and end times, a Double mileage and a Long duration.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class AreaPatrolDetailDTO {
    private LocalDateTime startTime;
    private Long id;
    private Double mileage;
    private LocalDateTime endTime;
    private Long duration;
}
