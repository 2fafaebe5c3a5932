/*
 * Track data of one patrolId: the list of PointsData with its mileage, type and creation time. It
 * has no table mapping.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import com.zalvefen.xiaoshan.pmms.api.dto.response.PointsData;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
public class PatrolTrajectoryData {
    private LocalDateTime createTime;
    private Double mileage;
    private List<PointsData> points;
    private Integer type;
    private Long patrolId;
}
