/*
 * Holds one row of the river outfall spreadsheet export. EasyPOI writes each @Excel field as a
 * column titled by its name, 20 wide, and skips the @ExcelIgnore fields.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.riverOutfall;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * @Description 入河排放口 导出 返回
 */
@ApiModel("入河排放口 导出 返回")
@Data
public class RiverOutfallExcelResponse {

    @ExcelIgnore
    private Long id;

    /**
     * Because row is a primitive int, an unset row number is exported as 0 rather than left blank.
     */
    @Excel(name = "序号",width = 20)
    private int row;

    @Excel(name = "排放口编号",width = 20)
    private String code;

    @Excel(name = "排放口名称",width = 20)
    private String name;

    @ExcelIgnore
    private Long riverId;

    @Excel(name = "所属河道",width = 20)
    private String riverName;

    /**
     * The numeric type code is kept out of the sheet, and typeName carries the exported label
     * instead. Form and river follow the same split.
     */
    @ExcelIgnore
    private Integer type;

    @Excel(name = "类型",width = 20)
    private String typeName;

    @ExcelIgnore
    private Integer form;

    @Excel(name = "形式",width = 20)
    private String formName;

    @Excel(name = "管径(mm)",width = 20)
    private Double pipeDiameter;

    @Excel(name = "管底标高(m)",width = 20)
    private Double bopEl;
}
