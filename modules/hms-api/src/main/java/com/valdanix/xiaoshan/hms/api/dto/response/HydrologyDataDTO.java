/*
 * A historical water-level or rainfall record for a hydrology station. Each instance is one factor
 * value read by one device at one collection time, with every field carried as a string.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description: 水文站水位雨量历史数据实体
 */
@Data
@ApiModel(value = "水文站水位雨量历史数据实体")
public class HydrologyDataDTO {


    @ApiModelProperty(value = "测站设备编码")        // 测站设备编码
    private String  deviceCode          ;
    @ApiModelProperty(value = "监测项编码")           // 监测项编码
    private String  deviceFactorCode    ;
    /**
     * This is a plain string rather than LocalDateTime, so its format is not checked here.
     */
    @ApiModelProperty(value = "监测时间")           // 监测时间
    private String collectTime         ;
    @ApiModelProperty(value = "监测项值")           // 监测项值
    private String factorValue         ;

}
