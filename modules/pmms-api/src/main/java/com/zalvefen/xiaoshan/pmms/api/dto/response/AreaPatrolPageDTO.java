/*
 * Row for a paged area patrol list; itemIds is a single String and startTime is preformatted text
 * rather than a LocalDateTime.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class AreaPatrolPageDTO {
    private Long duration;
    private Double mileage;
    private String itemName;
    private String itemIds;
    private String userName;
    private String startTime;
}
