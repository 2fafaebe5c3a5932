/*
 * Starts a patrol for an item under a business type, tied to an area patrol id, with longitude and
 * latitude as Doubles.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import lombok.Data;

@Data
public class StartPatrolDTO {
    private Integer type;
    private Long areaPatrolId;
    private Integer businessType;
    private Long itemId;
    private Double longitude;
    private Double latitude;
}
