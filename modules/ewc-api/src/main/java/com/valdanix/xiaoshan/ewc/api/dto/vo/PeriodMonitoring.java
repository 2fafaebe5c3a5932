/*
 * Carries a period's monitoring result to API clients: a warning water-quality level, raw data
 * lines and segmented warning data. Lombok @Data supplies the getters, setters, equals, hashCode
 * and toString.
 */
package com.valdanix.xiaoshan.ewc.api.dto.vo;

import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterRealDataLine;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @description 监测信息
 **/
@Data
public class PeriodMonitoring {

    @ApiModelProperty(value = "预警水质等级")
    private String waterLevel;

    @ApiModelProperty(value = "数据")
    private List<WaterRealDataLine> dataList;

    @ApiModelProperty(value = "分段数据")
    private List<WarningType> typeList;

}
