/*
 * Lookup key for a patrol configuration: organization id and business id.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import lombok.Data;

@Data
public class PatrolConfigRequest {
    private Long orgId;
    private Long businessId;
}
