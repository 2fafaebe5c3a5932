/*
 * Names one monitored quantity by its data code, display name and unit.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.station;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * MonitorItemInfo
 */
@Data
@ApiModel(value = "MonitorItemInfo")
public class MonitorItemInfo {

    private String dataCode;

    private String name;

    private String unit;

}
