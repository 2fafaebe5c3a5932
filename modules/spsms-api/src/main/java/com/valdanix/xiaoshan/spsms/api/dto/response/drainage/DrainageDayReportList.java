/*
 * One row of the daily drainage report, giving a station's drainage volume, duration, maximum flow
 * and average flow. Every value is a String, so the caller formats the numbers before building the
 * row. The Excel annotations set each export column's header and width.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.drainage;

import cn.afterturn.easypoi.excel.annotation.Excel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("排涝报表展示列表")
@Data
public class DrainageDayReportList {

    /**
     * The row number is exported to Excel but has no API documentation annotation.
     */
    @Excel(name = "序号", width = 20)
    private String no;
    @ApiModelProperty(value = "排涝泵闸站名称")
    @Excel(name = "排涝泵闸站名称", width = 20)
    private String name;
    @ApiModelProperty(value = "排涝量（万m³）")
    @Excel(name = "排涝量（万m³）", width = 20)
    private String drainageCapacity;
    /**
     * The duration is in days, while DrainageReportList holds it in hours.
     */
    @ApiModelProperty(value = "排涝时长（天）")
    @Excel(name = "排涝时长（天）", width = 20)
    private String totalTime;
    @ApiModelProperty(value = "最大流量（m³/s）")
    @Excel(name = "最大流量（m³/s）", width = 20)
    private String maxFlux;
    @ApiModelProperty(value = "平均流量（m³/s）")
    @Excel(name = "平均流量（m³/s）", width = 20)
    private String flux;
}
