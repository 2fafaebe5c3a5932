/*
 * One item's assessment configuration with daily and monthly duration and mileage targets,
 * maintain counts and attainment rates, plus business type, type, effectiveness and deletion
 * flags.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class ItemAssessmentConfPage {
    private Long id;
    /**
     * Durations are Long and mileages Double, matching the duration and mileage fields of the
     * patrol types.
     */
    private Long dayDuration;
    private Double dayMileage;
    private Long monthDuration;
    private Double monthMileage;
    private Integer maintainNum;
    private Integer attainmentRate;
    private Integer monthMaintainNum;
    private Integer monthAttainmentRate;
    private Long itemId;
    private String itemName;
    private Integer businessType;
    private Integer ifEffective;
    private Integer isDeleted;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private Integer type;
}
