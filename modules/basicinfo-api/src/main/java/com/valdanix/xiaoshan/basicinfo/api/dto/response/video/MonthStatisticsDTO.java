/*
 * Describes one monitoring point's monthly offline record, returned through the API and exported
 * by easypoi as a five-column sheet in orderNum order.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.video;

import cn.afterturn.easypoi.excel.annotation.Excel;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class MonthStatisticsDTO {
    @Excel(name = "时间", width = 20, orderNum = "1")
    @ApiModelProperty("时间")
    private String time;
    @Excel(name = "监控点名称", width = 20, orderNum = "2")
    @ApiModelProperty("监控点名称")
    private String monitoringName;
    @Excel(name = "累计离线时间", width = 20, orderNum = "3")
    @ApiModelProperty("累计离线时间")
    private String offlineTotal;
    @Excel(name = "离线时间上限", width = 20, orderNum = "4")
    @ApiModelProperty("离线时间上限")
    private String offlineUpper;
    /**
     * Kept as a String code, 0 or 1 per its API description, so the exported sheet shows the raw
     * code rather than a label.
     */
    @Excel(name = "是否超标", width = 20, orderNum = "5")
    @ApiModelProperty("是否超标  0不超标   1超标 ")
    private String status;
}
