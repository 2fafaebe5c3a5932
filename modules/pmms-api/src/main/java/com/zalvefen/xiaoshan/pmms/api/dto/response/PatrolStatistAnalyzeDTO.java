/*
 * Per-area patrol statistics row with river totals, patrol count, duration, mileage and event
 * count, plus an orderField for sorting areas.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class PatrolStatistAnalyzeDTO {
    private Integer areaId;
    private Integer totalRiver;
    private Integer patrolRiver;
    private Integer patrolCount;
    private Long duration;
    private Double mileage;
    private Integer eventNum;
    private Integer orderField;
    private String areaName;
}
