/*
 * One item's patrol trail as PointsData points, with patrol id, item and duty flag.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class PatrolItemTrailInfo {
    private String itemName;
    private Long patrolId;
    private List<PointsData> trail;
    private Integer isDuty;
    private Long itemId;
}
