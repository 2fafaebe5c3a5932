/*
 * Event status counts for statistical analysis, held as Long values with Lombok-generated
 * accessors.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("事件-统计分析-事件状态")
public class EventStatusDTO {

    /**
     * Despite its name, this counts events still awaiting disposal.
     */
    @ApiModelProperty("待处置数量")
    private Long disposedNum;

    @ApiModelProperty("处置中数量")
    private Long processingNum;

    @ApiModelProperty("已完成数量")
    private Long finishedNum;

    @ApiModelProperty("已撤销数量")
    private Long revokedNum;
}
