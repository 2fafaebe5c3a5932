/*
 * Maintenance unit choice: organisation id and name.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class MaintenanceUnitDTO {
    private Long orgId;
    private String orgName;
}
