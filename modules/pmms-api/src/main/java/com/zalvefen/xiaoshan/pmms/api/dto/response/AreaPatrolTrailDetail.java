/*
 * One patrol's start and end times, item name and patrol id, with its trail held as a list of
 * PointsData points.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class AreaPatrolTrailDetail {
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    private String itemName;
    private Long patrolId;
    private List<PointsData> trail;
}
