/*
 * Response DTO carrying one historical reading of a monitoring item: its value with collection and
 * push times, each kept as a string.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class MonitorHisDetailData {
    /**
     * 监测项的值
     */
    @ApiModelProperty("监测项的值")
    private String value;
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

}
