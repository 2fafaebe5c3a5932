/*
 * Groups daily sum records under one grouping key; each entry in factors is a WaterQualityDataSum.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

/**
 * 按设备与因子分组的日加和数据
 */
@Data
public class WaterQualityDataDaySumDTO {

    @ApiModelProperty("分组键")
    private String id;

    @ApiModelProperty("日加和数据")
    private List<WaterQualityDataSum> factors;
}
