/*
 * Per-item, per-organisation row of a clock-in summary with the same count, mileage and duration
 * figures as the detail rows plus item and organisation ids.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class ClockInTotalReportList {
    private String dataTime;
    private String itemName;
    private Integer dayNumNeeds;
    private Long durationReal;
    /**
     * Integer, so a fractional compliance rate must be rounded or truncated before it is set.
     */
    private Integer complianceRate;
    private Integer isCompliance;
    private Long orgId;
    private Long itemId;
    private Integer yearSign;
    private Integer totalNum;
    private Integer realNum;
    private Integer isEnable;
    private Double riverLength;
    private Double shouldMileage;
    private Double mileage;
    private Long shouldDuration;
    private Long duration;
}
