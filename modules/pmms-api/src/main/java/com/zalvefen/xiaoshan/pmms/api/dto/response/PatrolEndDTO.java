/*
 * Result of ending a patrol: end time, automatic flag, area patrol and patrol ids, and latitude
 * and longitude.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class PatrolEndDTO {
    private LocalDateTime endTime;
    private Integer isAuto;
    private Long areaPatrolId;
    private Long patrolId;
    private Double latitude;
    private Double longitude;
}
