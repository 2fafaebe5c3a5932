package com.zalvefen.xiaoshan.pmms.api.dto.request;

import java.util.List;

import lombok.Data;

/**
 * Paged patrol query: page number and size, keywords, organization, String time range, pipe
 * network, item, business type and area.
 */
@Data
public class PatrolPageRequest {
    private Integer current;
    private Integer size;
    private String keywords;
    private Long orgId;
    private String startTime;
    private String endTime;
    private Long pipeNetworkId;
    private Long itemId;
    private Integer businessType;
    private Long areaId;
}
