/*
 * Per-user patrol trail summary. Mileage and duration are split into first and second sections for
 * both maintain and patrol work, all held as preformatted Strings. The overall duration stays a
 * Long, and areaPatrolIds holds AreaPatrolDetail entries.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class PatrolTrailDetail {
    private Long userId;
    private String maintainFirstSectionMileage;
    private String maintainSecondSectionMileage;
    private String patrolFirstSectionMileage;
    private String patrolSecondSectionMileage;
    private String maintainFirstSectionDuration;
    private String maintainSecondSectionDuration;
    private String patrolFirstSectionDuration;
    private String patrolSecondSectionDuration;
    private List<AreaPatrolDetail> areaPatrolIds;
    private Integer patrolNum;
    private String mileage;
    private Long duration;
    private String name;
}
