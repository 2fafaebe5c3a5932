/*
 * One GPS point of a patrol: Double coordinates, a timestamp, speed, angle and a location type
 * code.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import java.time.LocalDateTime;
import lombok.Data;

@Data
public class GpsDataDTO {
    private Long patrolId;
    private Double latitude;
    private Double longitude;
    private LocalDateTime time;
    private Double speed;
    private Double angle;
    private Integer locationType;
}
