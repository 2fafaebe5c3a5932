/*
 * Describes one real-time reading of a monitored water-quality item: device code, numeric value,
 * level and collection time, keyed by the item's globalCode.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "水质实时监测项数据返回")
public class WaterQualityFactorRealData {
    @ApiModelProperty(value = "设备编码")
    private String deviceCode;
    @ApiModelProperty(value = "监测项值")
    private Double factorValue;
    @ApiModelProperty(value = "等级")
    private String level;
    /**
     * The collection time is kept as a String, not a date type.
     */
    @ApiModelProperty(value = "收集时间")
    private String collectTime;
    @ApiModelProperty(value = "监测项编码")
    private String globalCode;
}
