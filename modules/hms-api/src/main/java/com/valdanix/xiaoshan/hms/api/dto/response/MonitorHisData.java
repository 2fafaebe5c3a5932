/*
 * History of one monitoring item of a device, keyed by the item's global code and held as a list
 * of value records.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

/**
 * 设备某一监测项的历史数据
 */
@Data
public class MonitorHisData {

    @ApiModelProperty("监测项的全局编码")
    private String globalCode;

    @ApiModelProperty("监测项的值")
    private List<MonitorHisDetailData> monitorValList;
}
