/*
 * Spreadsheet row for barge ridges; easypoi places columns by orderNum, so row becomes the first
 * column even though it is declared fourth.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.bargeRidge;

import cn.afterturn.easypoi.excel.annotation.Excel;
import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BargeRidgeExcelResponse
 */
@Data
@ApiModel(value = "BargeRidgeExcelResponse")
public class BargeRidgeExcelResponse {

    private Integer type;

    @Excel(name = "驳岸编号", orderNum = "2", width = 20)
    private String code;

    @Excel(name = "驳岸名称", orderNum = "3", width = 20)
    private String name;

    @Excel(name = "类型", orderNum = "4", width = 20)
    private String typeName;

    @Excel(name = "序号", orderNum = "1", width = 20)
    private Integer row;

    @Excel(name = "所属河道", orderNum = "5", width = 20)
    private String riverName;

}
