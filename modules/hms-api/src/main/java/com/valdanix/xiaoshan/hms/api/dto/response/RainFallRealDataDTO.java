/*
 * Rainfall row for API responses and Easypoi Excel export: @Excel fields become titled columns of
 * width 20, while @ExcelIgnore fields stay out of the sheet.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("雨量信息")
public class RainFallRealDataDTO {
    /**
     * Row sequence number that appears only as a sheet column and has no API description.
     */
    @Excel(name = "序号",width = 20)
    private Long xuhao;
    @ExcelIgnore
    @ApiModelProperty("实体id")
    private Long entityId;
    @Excel(name = "测站编码",width = 20)
    @ApiModelProperty("测站编码")
    private String siteCode;
    @Excel(name = "测站名称",width = 20)
    @ApiModelProperty("测站名称")
    private String siteName;
    @Excel(name = "监测时间",width = 20)
    @ApiModelProperty("监测时间")
    private String timestamp;
    /**
     * Hourly rainfall in millimetres, held as a string rather than a number.
     */
    @Excel(name = "小时雨量(mm)",width = 20)
    @ApiModelProperty("小时雨量(mm)")
    private String rainFall;
    @ExcelIgnore
    private String deviceCode;
    @ExcelIgnore
    @ApiModelProperty("状态")
    private Integer status;
    @ApiModelProperty("上限阀值")
    private Double maxVal;
}
