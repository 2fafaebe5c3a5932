/*
 * One drainage average record for a device at one statistics point, with properties named like the
 * keys in DA; Lombok @Data generates the accessors, equals and hashCode.
 */
package com.valdanix.xiaoshan.spsms.application.dao.entity;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * Mongodb 的实体
 */
@Data
public class DrainageDataAvg {
    /**
     * Holds the value stored under the "_id" document key.
     */
    private String id;

    @ApiModelProperty("设备编码")
    private String deviceCode;

    @ApiModelProperty("水量")
    private Double waterQuantity;

    @ApiModelProperty("平均流量")
    private Double averageFlow;

    /**
     * Kept as a String rather than a date type, so it is stored and compared as text.
     */
    @ApiModelProperty("统计时间")
    private String dataTime;

    @ApiModelProperty("创建时间")
    private LocalDateTime createTime;

    @ApiModelProperty("泵闸站的排涝时长")
    private Long drainageDuration;

    @ApiModelProperty("泵闸站该小时内的最大流量")
    private Double maxFlow;

    @ApiModelProperty("报表统计中的实际平均流量")
    private Double actualAvgFlow;

}
