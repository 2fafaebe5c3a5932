package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 实体类
 *
 * 监测项
 *
 */
@Data
public class WaterLevelRealData  {

    /**
     * 站点的设备编码
     */
    @ApiModelProperty("站点的设备编码")
    private String deviceCode;

    /**
     * 监测项的全局编码
     */
    @ApiModelProperty("监测项的全局编码")
    private String globalCode;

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

    /**
     * 监测项
     */
    @ApiModelProperty("监测项")
    private List<MonitorRealData> dataList;

}
