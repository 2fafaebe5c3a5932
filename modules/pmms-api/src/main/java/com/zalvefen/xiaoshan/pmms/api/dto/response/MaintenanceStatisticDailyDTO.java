/*
 * Daily statistic per item: should mileage and should duration for maintain and for patrol, each
 * paired with an Integer progress value.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class MaintenanceStatisticDailyDTO {
    private Long itemId;
    private String itemName;
    private Double maintainShouldMileage;
    /**
     * Progress fields are Integer, so any fractional part is lost before it reaches this type.
     */
    private Integer maintainMileageProgress;
    private Double patrolShouldMileage;
    private Integer patrolMileageProgress;
    private Long maintainShouldDuration;
    private Integer maintainDurationProgress;
    private Long patrolShouldDuration;
    private Integer patrolDurationProgress;
}
