/*
 * One period row of a clock-in report: required and actual counts, should and actual mileage and
 * duration, river length and compliance.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class ClockInDetailReportList {
    private String dataTime;
    private Integer isEnable;
    private Integer yearSign;
    private Integer dayNumNeeds;
    private Long durationReal;
    /**
     * A Double here but an Integer in ClockInTotalReportList, so copying between them needs
     * explicit conversion.
     */
    private Double complianceRate;
    private Integer isCompliance;
    private Integer totalNum;
    private Integer realNum;
    private Double riverLength;
    private Double shouldMileage;
    private Double mileage;
    private Long shouldDuration;
    private Long duration;
}
