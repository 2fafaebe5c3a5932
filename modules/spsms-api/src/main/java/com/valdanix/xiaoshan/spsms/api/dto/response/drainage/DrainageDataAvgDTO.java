package com.valdanix.xiaoshan.spsms.api.dto.response.drainage;

import java.time.LocalDateTime;
import lombok.Data;

/**
 * One drainage figure for a device code and data time. It holds average, maximum and actual
 * average flow, water quantity, and a duration stored as a long.
 */
@Data
public class DrainageDataAvgDTO {

    private String dataTime;

    private Double averageFlow;

    private Double waterQuantity;

    private String deviceCode;

    private String id;

    private LocalDateTime createTime;

    private Long drainageDuration;

    private Double maxFlow;

    private Double actualAvgFlow;
}
