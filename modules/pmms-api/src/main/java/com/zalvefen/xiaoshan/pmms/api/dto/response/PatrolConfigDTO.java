/*
 * Patrol requirement for an entity: business type, organisation, compliance rate, daily count and
 * entity type and name.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class PatrolConfigDTO {
    private Long entityId;
    /**
     * Long here, so equals against an Integer business type from other types is false even for
     * equal numbers.
     */
    private Long businessType;
    private Long orgId;
    private Double complianceRate;
    private Integer dailyNum;
    private Long id;
    private Integer entityType;
    private String entityName;
}
