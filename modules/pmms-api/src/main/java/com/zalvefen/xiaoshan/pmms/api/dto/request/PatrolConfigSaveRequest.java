/*
 * Save payload for a patrol configuration: compliance rate, daily count, business type,
 * organization, entity, and two sync flags.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import lombok.Data;

@Data
public class PatrolConfigSaveRequest {
    private Long id;
    private Double complianceRate;
    private Integer dailyNum;
    private Integer businessType;
    private Long orgId;
    private Long entityId;
    /**
     * Integer flag, spelled isSyncDailyNun, whose accessors and bound name keep that spelling.
     */
    private Integer isSyncDailyNun;
    private Integer isSyncComplianceRate;
}
