/*
 * Holds the readings that share one collection time, kept as text, together with the list of those
 * readings.
 */
package com.valdanix.xiaoshan.hms.api.dto;

import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

/**
 * 按采集时间分组的一组监测数据
 */
@Data
public class FactorDataGroup {

    @ApiModelProperty("采集时间")
    private String collectTime;

    @ApiModelProperty("分组内的监测数据")
    private List<DetailedFactorData> factors;
}
