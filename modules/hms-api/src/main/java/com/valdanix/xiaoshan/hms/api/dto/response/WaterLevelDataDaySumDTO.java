/*
 * One device-and-factor group of daily figures: deviceCode and dataCode identify the group, and
 * factors holds one WaterLevelDataDetailDTO per day.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

/**
 * 按设备与因子分组的日加和数据
 */
@Data
public class WaterLevelDataDaySumDTO {

    @ApiModelProperty("设备编码")
    private String deviceCode;

    @ApiModelProperty("监测因子编码")
    private String dataCode;

    @ApiModelProperty("日加和数据")
    private List<WaterLevelDataDetailDTO> factors;
}
