/*
 * Carries averaged values for one monitoring item at one site's device, held as a list of detail
 * entries; Lombok generates the accessors.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
public class SiteAvgData {

    @ApiModelProperty("站点的设备编码")
    private String deviceCode;

    @ApiModelProperty("监测项的全局编码")
    private String globalCode;

    @ApiModelProperty("监测项的值")
    private List<MonitorAvgDetailData> dataList;
}
