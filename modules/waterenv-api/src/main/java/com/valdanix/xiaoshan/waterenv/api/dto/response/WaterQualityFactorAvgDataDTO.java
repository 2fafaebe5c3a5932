/*
 * Groups AvgData entries under one string grouping key, held in a list named factors.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

/**
 * 按分组键聚合的水质均值数据
 */
@Data
public class WaterQualityFactorAvgDataDTO {

    @ApiModelProperty("分组键")
    private String id;

    @ApiModelProperty("分组内的均值数据")
    private List<AvgData> factors;
}
