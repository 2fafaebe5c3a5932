/*
 * Holds one aggregation count as a Long, which stays null if it is never set.
 */
package com.valdanix.xiaoshan.hms.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 聚合计数结果
 */
@Data
public class MongoCount {

    @ApiModelProperty("条数")
    private Long count;
}
