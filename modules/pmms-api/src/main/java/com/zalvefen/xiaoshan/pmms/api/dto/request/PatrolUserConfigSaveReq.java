/*
 * Assigns a list of user ids to one entity under a patrol business type code.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import java.util.List;

import lombok.Data;

@Data
public class PatrolUserConfigSaveReq {
    private Long entityId;
    private Integer patrolBusinessType;
    private List<Long> userIds;
}
