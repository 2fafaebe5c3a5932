/*
 * Pairs item detail rows with per-item trails for one area patrol view.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class AreaPatrolTrailInfo {
    private List<AreaPatrolItemDetailDTO> detail;
    private List<PatrolItemTrailInfo> trail;
}
