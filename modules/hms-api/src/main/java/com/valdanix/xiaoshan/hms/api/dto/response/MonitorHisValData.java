/*
 * Response DTO for one historical reading of a device's monitoring item within a queried time
 * range; the value and both times are strings.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @description: 设备某一监测项时间段内的历史数据
 **/
@Data
public class MonitorHisValData {

    /**
     * 监测项的值
     */
    @ApiModelProperty("监测项的值")
    private String factorValue;
    /**
     * 监测项的采集时间
     */
    @ApiModelProperty("监测项的采集时间")
    private String collectTime;
    /**
     * 监测项的推送时间
     */
    @ApiModelProperty("监测项的推送时间")
    private String pushTime;

    @ApiModelProperty("监测设备编码")
    private String deviceCode;

    /**
     * Identifies the monitoring item; paired with deviceCode it locates which device and item the
     * reading belongs to.
     */
    @ApiModelProperty("监测项编码")
    private String globalCode;

}
