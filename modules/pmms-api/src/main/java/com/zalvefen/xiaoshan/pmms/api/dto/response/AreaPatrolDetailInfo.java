/*
 * Per-item details of an area patrol plus an event count that is Integer, while each item's
 * eventNum is Long.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class AreaPatrolDetailInfo {
    private List<AreaPatrolItemDetailDTO> detail;
    private Integer eventNum;
}
