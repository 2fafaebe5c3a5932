/*
 * Patrol entry with the same item, river and flag fields as PatrolResponse. It adds the recorded
 * trail points, x and y coordinates as Strings, the business type and the facility type name.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.time.LocalDateTime;

import java.util.List;

import lombok.Data;

@Data
public class PatrollingResponse {
    private List<PointsData> trail;
    private Double mileage;
    private String itemName;
    private Long areaPatrolId;
    private Long itemId;
    private String x;
    private String y;
    private Integer businessType;
    private Long id;
    private LocalDateTime startTime;
    private Integer type;
    private Integer isDuty;
    private String facilitiesTypeName;
    private Long riverId;
    private String riverName;
}
