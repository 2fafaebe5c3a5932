/*
 * Maps one spreadsheet row of outbound materials through EasyPOI @Excel column headers, each
 * column 20 wide.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.outStock;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

import java.util.Date;

@Data
public class OutStockMaterialExcelDTO {
    @Excel(name = "物料名称（必填）",width = 20)
    private String code;

    @Excel(name = "数量（必填）",width = 20)
    private Integer quantity;

    /**
     * Date cells are read and written with the yyyy-MM-dd pattern, unlike the string times of the
     * add request.
     */
    @Excel(name = "使用时间",width = 20,format = "yyyy-MM-dd")
    private Date useTime;

    @Excel(name = "归还时间",width = 20,format = "yyyy-MM-dd")
    private Date returnTime;

    /**
     * The replace pairs map cell text 1, 2, 3 and 5 each to the same integer.
     */
    @Excel(name = "出库类型（必填）",replace = {"1_1","2_2","3_3","5_5"},width = 20)
    private Integer outStockType;

    @Excel(name = "使用部门",width = 20)
    private String orgName;

    @Excel(name = "使用方",width = 20)
    private String owner;

    @Excel(name = "使用地点",width = 20)
    private String ownLocation;

    @Excel(name = "备注",width = 20)
    private String remark;
}
