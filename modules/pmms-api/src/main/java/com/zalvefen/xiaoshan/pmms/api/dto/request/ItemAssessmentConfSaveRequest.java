/*
 * Save payload for item assessment targets: daily and monthly counts and attainment rates,
 * durations as Long, mileages as Double, plus type and sign.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import lombok.Data;

@Data
public class ItemAssessmentConfSaveRequest {
    private Long id;
    private Integer type;
    private Integer maintainNum;
    private Integer attainmentRate;
    private Integer monthMaintainNum;
    private Integer monthAttainmentRate;
    private Long dayDuration;
    private Long monthDuration;
    private Integer sign;
    private Double dayMileage;
    private Double monthMileage;
}
