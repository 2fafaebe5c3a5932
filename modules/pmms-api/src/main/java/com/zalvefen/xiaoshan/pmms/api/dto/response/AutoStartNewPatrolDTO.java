/*
 * Carries whether a new patrol started automatically as an Integer flag, with area patrol, patrol
 * and item ids, type and position.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class AutoStartNewPatrolDTO {
    private Integer isAuto;
    private Long areaPatrolId;
    private Long patrolId;
    private Integer businessType;
    private Long itemId;
    private Integer type;
    private Double longitude;
    private Double latitude;
}
