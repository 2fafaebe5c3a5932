/*
 * Groups DetailedFactorData entries under one string grouping key and also carries a single device
 * code alongside the list.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

/**
 * 按分组键聚合的水质监测数据
 */
@Data
public class WaterQualityFactorDataDTO {

    @ApiModelProperty("分组键")
    private String id;

    @ApiModelProperty("设备编码")
    private String deviceCode;

    @ApiModelProperty("分组内的监测数据")
    private List<DetailedFactorData> factors;
}
