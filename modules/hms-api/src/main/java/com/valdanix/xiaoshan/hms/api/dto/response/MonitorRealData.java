/*
 * Response DTO for a real-time reading of a monitoring item, tagged with the item's global code
 * and the reporting device's code.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class MonitorRealData  {

    @ApiModelProperty("监测项的全局编码")
    private String globalCode;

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


    /**
     * Combined with globalCode, tells which device reported this value.
     */
    @ApiModelProperty("监测设备编码")
    private String deviceCode;


}
