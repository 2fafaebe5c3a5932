/*
 * Yearly statistics row for a monitoring point, used both as an API response and as an easypoi
 * Excel export row, with orderNum placing the columns from time (1) to offlineMonthNum (5).
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.video;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.ToString;

/**
 * @description: 基本年数据统计
 */
@Data
@ToString
public class YearStatisticsDTO {

    @Excel(name = "时间", width = 20,orderNum = "1")
    @ApiModelProperty(value = "时间")
    private String time;

    @ExcelIgnore
    @ApiModelProperty(value = "监控点Id")
    private Long entityId;

    @Excel(name = "监控点名称", width = 20,orderNum = "2")
    @ApiModelProperty(value = "监控点名称")
    private String monitoringName;

    @Excel(name = "累计离线时间", width = 20,orderNum = "3")
    @ApiModelProperty(value = "累计离线时间")
    private String offlineTotal;

    @Excel(name = "月份总数", width = 20,orderNum = "4")
    @ApiModelProperty(value = "月份总数")
    private Integer monthTotal;

    @Excel(name = "离线超标月份数量", width = 20,orderNum = "5")
    @ApiModelProperty(value = "离线超标月份数量")
    private Integer offlineMonthNum;
}
