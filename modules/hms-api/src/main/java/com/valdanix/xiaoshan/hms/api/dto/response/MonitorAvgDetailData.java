/*
 * A statistic and its time, both held as text, unlike DetailedAvgFactorData, whose value is a
 * Double.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 一条统计值及其统计时间
 */
@Data
public class MonitorAvgDetailData {

    @ApiModelProperty("统计值")
    private String value;

    @ApiModelProperty("统计时间")
    private String dataTime;
}
