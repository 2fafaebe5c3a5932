/*
 * Save payload for an assessment configuration: counts, attainment rates, span, sign and
 * organization.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import lombok.Data;

@Data
public class AssessmentConfSaveRequest {
    private Long id;
    private Integer businessType;
    private Integer maintainNum;
    private Integer sign;
    /**
     * Lombok generates getYearAttainment_rate, so the underscore stays in the bound property name,
     * unlike attainmentRate.
     */
    private Integer yearAttainment_rate;
    private Integer weekAttainment_rate;
    private Integer monthAttainment_rate;
    private Integer attainmentRate;
    private Integer span;
    private Long orgId;
}
