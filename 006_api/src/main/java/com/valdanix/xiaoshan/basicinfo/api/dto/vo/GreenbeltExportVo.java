/*
 * Row model for a green-space Excel export, each annotated field becoming a column of width 20
 * under its header.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class GreenbeltExportVo {


    @Excel(name = "序号",width = 20)
    private Integer no;


    @Excel(name = "绿地编号",width = 20)
    private String code;


    @Excel(name = "所属公园",width = 20)
    private String parkName;


    @Excel(name = "面积(m²)",width = 20)
    private Double area;
}
