/*
 * Holds one green-space row for easypoi export; each annotated field becomes a 20-wide column
 * headed by its name text.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import lombok.Data;

@Data
public class GreenbeltExportVo {

    @Excel(name = "序号", width = 20.0)
    private Integer no;

    @Excel(name = "绿地编号", width = 20.0)
    private String code;

    @Excel(name = "所属公园", width = 20.0)
    private String parkName;

    /**
     * Area in square metres, written as a number.
     */
    @Excel(name = "面积(m²)", width = 20.0)
    private Double area;

}
