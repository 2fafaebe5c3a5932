/*
 * Per-river patrol statistics row holding the patrol count, duration, mileage and event count for
 * one river.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class PatrolStatistAnalyzeSecondDTO {
    private Integer riverId;
    private String riverName;
    private Integer patrolCount;
    private Long duration;
    private Double mileage;
    private Integer eventNum;
}
