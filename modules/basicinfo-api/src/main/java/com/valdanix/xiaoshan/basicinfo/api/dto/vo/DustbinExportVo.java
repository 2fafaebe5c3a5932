/*
 * Holds one dustbin's spreadsheet row for easypoi export; each annotated field becomes a column
 * headed by its name text.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import lombok.Data;

@Data
public class DustbinExportVo {

    @Excel(name = "序号", width = 20.0)
    private Integer no;

    @Excel(name = "垃圾箱编号", width = 20.0)
    private String code;

    @Excel(name = "所属公园", width = 20.0)
    private String parkName;

}
