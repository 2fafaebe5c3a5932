/*
 * Warning counts by kind, plus a total.
 */
package com.valdanix.xiaoshan.ewc.api.dto.res;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class RealTimeWarningStatisticsDTO {

    /**
     * Boxed Integers stay null until set.
     */
    @ApiModelProperty(value = "数据预警数")
    private Integer dataCount;

    @ApiModelProperty(value = "故障预警数")
    private Integer failCount;

    @ApiModelProperty(value = "离线预警数")
    private Integer outLineCount;

    /**
     * Stored, not computed here, so callers must keep it consistent.
     */
    @ApiModelProperty(value = "总数")
    private Integer total;

}
