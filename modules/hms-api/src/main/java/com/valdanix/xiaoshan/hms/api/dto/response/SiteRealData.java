/*
 * Response for one device's latest readings: the device code, with one MonitorRealData entry per
 * monitored item.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

/**
 * 站点实时数据
 */
@Data
public class SiteRealData {

    @ApiModelProperty("站点的设备编码")
    private String deviceCode;

    @ApiModelProperty("各监测项的实时数据")
    private List<MonitorRealData> dataList;
}
