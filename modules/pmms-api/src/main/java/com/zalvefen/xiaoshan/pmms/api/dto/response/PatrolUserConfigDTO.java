/*
 * Patrol staffing configuration for one entity and business type, listing the assigned users and
 * organisations.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class PatrolUserConfigDTO {
    private Integer patrolBusinessType;
    private List<UserNameDTO> users;
    private List<OrgSelDTO> orgs;
    private Long entityId;
    private String entityName;
}
