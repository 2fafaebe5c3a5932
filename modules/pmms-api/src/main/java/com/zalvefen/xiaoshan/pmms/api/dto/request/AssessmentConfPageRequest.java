/*
 * Filter for assessment configurations by type, business type and organization id.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import lombok.Data;

@Data
public class AssessmentConfPageRequest {
    private Integer type;
    private Integer businessType;
    private Long orgId;
}
