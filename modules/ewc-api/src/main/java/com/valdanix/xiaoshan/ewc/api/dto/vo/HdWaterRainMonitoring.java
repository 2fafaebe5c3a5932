/*
 * Carries river rainfall warning data: an hourly-rainfall threshold as text, MonitorHisValData
 * readings and WarningType segments.
 */
package com.valdanix.xiaoshan.ewc.api.dto.vo;

import com.valdanix.xiaoshan.hms.api.dto.response.MonitorHisValData;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 河道雨情监测数据
 *
 */
@Data
public class HdWaterRainMonitoring {

    @ApiModelProperty("河道预警小时雨量")
    private String hourlyRainFall;


    @ApiModelProperty("数据")
    private List<MonitorHisValData> dataList;


    /**
     * Uses the same WarningType segment list shape as the other monitoring holders.
     */
    @ApiModelProperty("分段数据")
    private List<WarningType> typeList;

}
