/*
 * Carries river flow warning data: a text threshold, MonitorHisValData readings and WarningType
 * segments, with accessors generated by @Data.
 */
package com.valdanix.xiaoshan.ewc.api.dto.vo;

import com.valdanix.xiaoshan.hms.api.dto.response.MonitorHisValData;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 河道流量监控
 *
 */
@Data
public class HdWaterFlowMonitoring {


    /**
     * Stored as a String, so numeric comparison needs parsing first.
     */
    @ApiModelProperty("河道预警流量")
    private String waterFlow;


    @ApiModelProperty("数据")
    private List<MonitorHisValData> dataList;


    @ApiModelProperty("分段数据")
    private List<WarningType> typeList;

}
