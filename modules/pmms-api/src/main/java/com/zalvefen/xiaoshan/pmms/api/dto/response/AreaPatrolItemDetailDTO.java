/*
 * One item's figures within an area patrol: mileage, duration, duty flag, item name, event and
 * maintain counts and a fact length.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class AreaPatrolItemDetailDTO {
    private Double mileage;
    private Long duration;
    private Long itemId;
    private Integer isDuty;
    private String itemName;
    private Long eventNum;
    private Integer maintainNum;
    private Double factLength;
}
