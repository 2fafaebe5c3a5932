/*
 * Maps one green-space spreadsheet row for EasyPOI. Columns 1 to 5 follow field order: code, park
 * name, area in square metres, address and remark.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * GreenbeltImportVo
 */
@Data
@ApiModel(value = "GreenbeltImportVo")
public class GreenbeltImportVo {

    @Excel(name = "绿地编号", orderNum = "1", width = 20)
    private String code;

    /**
     * The park is held as its name text, not as an id.
     */
    @Excel(name = "所属公园", orderNum = "2", width = 20)
    private String parkName;

    @Excel(name = "面积(m²)", orderNum = "3", width = 20)
    private Double area;

    @Excel(name = "地址", orderNum = "4", width = 20)
    private String addr;

    @Excel(name = "备注", orderNum = "5", width = 20)
    private String remark;

}
