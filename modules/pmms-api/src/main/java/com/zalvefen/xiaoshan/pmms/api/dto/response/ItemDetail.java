/*
 * Per-period detail for one item, holding parallel maintain and patrol figures: configuration and
 * enable flags, attainment rates, durations, mileages, signs, business types and finish
 * conditions.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class ItemDetail {
    private String dateTime;
    /**
     * Attainment rates are Double, while the finish rates further down are preformatted Strings.
     */
    private Double maintainAttainmentRate;
    private Long maintainDuration;
    private Integer maintainIfConf;
    private Double maintainFactMileage;
    private Double maintainShouldMileage;
    private Integer maintainEnable;
    private Integer maintainSign;
    private Integer patrolIfConf;
    private Double patrolAttainmentRate;
    private Long patrolDuration;
    private Double patrolFactMileage;
    private Double patrolShouldMileage;
    private Integer patrolEnable;
    private Integer patrolSign;
    private Integer maintainBusinessType;
    /**
     * shouldDuration and factDuration have no patrol prefix, in contrast to factPatrolDuration and
     * shouldPatrolDuration below.
     */
    private Long shouldDuration;
    private Long factDuration;
    private Integer patrolBusinessType;
    private Long factPatrolDuration;
    private Long shouldPatrolDuration;
    private String maintainFinishRate;
    private String patrolMileageFinishRate;
    private String patrolDurationFinishRate;
    private Integer maintainFinishCondition;
    private Integer patrolFinishCondition;
    /**
     * Section durations and mileages are Strings, each split into a first and a second section for
     * maintain and for patrol.
     */
    private String maintainFirstSectionDuration;
    private String maintainSecondSectionDuration;
    private String patrolFirstSectionDuration;
    private String patrolSecondSectionDuration;
    private String maintainFirstSectionMileage;
    private String maintainSecondSectionMileage;
    private String patrolFirstSectionMileage;
    private String patrolSecondSectionMileage;
}
