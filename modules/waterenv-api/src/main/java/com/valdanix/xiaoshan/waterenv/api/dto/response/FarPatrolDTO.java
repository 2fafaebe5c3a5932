/*
 * Response record for patrol statistics keyed by month; Lombok @Data generates the accessors,
 * equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "巡查统计")
public class FarPatrolDTO {
    @ApiModelProperty(value = "月份")
    private Integer month;

    /**
     * Duration and mileage are held as text, not numbers.
     */
    @ApiModelProperty(value = "巡查时长")
    private String patrolTime;

    @ApiModelProperty(value = "巡查里程")
    private String patrolLength;
}
