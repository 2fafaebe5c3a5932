/*
 * Carries one row of a per-operator offline assessment. It serves both as a Swagger-documented API
 * response and as an easypoi Excel export row, with columns placed by orderNum 1 to 5.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.video;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class AssessmentDTO {
    @Excel(name = "时间", width = 20, orderNum = "1")
    @ApiModelProperty("时间")
    private String time;
    /**
     * Marked ExcelIgnore, so the id travels in the response but never becomes an export column.
     */
    @ExcelIgnore
    @ApiModelProperty("运营商id")
    private String operatorId;
    @Excel(name = "运营商", width = 20, orderNum = "2")
    @ApiModelProperty("运营商")
    private String operator;
    @Excel(name = "监控点数量(个)", width = 20, orderNum = "3")
    @ApiModelProperty("监控点数量")
    private Integer monitoringNum;
    @Excel(name = "离线超标数量(个)", width = 20, orderNum = "4")
    @ApiModelProperty("离线超标数量")
    private Integer offlineNum;
    @Excel(name = "离线超标率", width = 20, orderNum = "5")
    @ApiModelProperty("离线超标率")
    private Double offlineExceedingRate;
}
