package com.valdanix.xiaoshan.basicinfo.api.dto.response.video;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 年视频离线率详情
 **/
@Data
public class YearStatisticsDetailsDTO {

    /**
     *监控点Id
     */
    @ExcelIgnore
    @ApiModelProperty(value = "监控点Id")
    private Long entityId;

    /**
     * 监控点名称
     */
    @ExcelIgnore
    @ApiModelProperty(value = "监控点名称")
    private String monitoringName;


    /**
     * 时间
     */
    @ApiModelProperty(value = "时间")
    @Excel(name = "时间" ,width = 20,orderNum = "1")
    private String time;

    /**
     * 累计离线时间
     */
    @ApiModelProperty(value = "累计离线时间")
    @Excel(name = "累计离线时间" ,width = 20,orderNum = "2")
    private String offlineTotal;

    /**
     * 离线时间上限
     */
    @ApiModelProperty(value = "离线时间上限")
    @Excel(name = "离线时间上限" ,width = 20,orderNum = "3")
    private String offlineUpper;

    /**
     * 是否超标
     * 0不超标   1超标
     */
    @Excel(name = "是否超标" ,width = 20,orderNum = "4")
    @ApiModelProperty(value = "是否超标  0不超标   1超标 ")
    private String status;
}
