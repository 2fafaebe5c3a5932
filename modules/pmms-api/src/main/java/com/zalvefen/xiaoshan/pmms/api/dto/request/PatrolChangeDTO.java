/*
 * Patrol change carrying area patrol, patrol and item ids, a position, and business type and type
 * codes.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import lombok.Data;

@Data
public class PatrolChangeDTO {
    private Long areaPatrolId;
    private Long patrolId;
    private Long itemId;
    private Double longitude;
    private Double latitude;
    private Integer businessType;
    private Integer type;
}
