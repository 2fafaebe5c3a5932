/*
 * Holds one river water-distribution opening row, used only for spreadsheet export. Each field's
 * Easypoi @Excel annotation gives its column title and a width of 20. Lombok @Data generates the
 * getters and setters that the exporting code uses to fill and read it.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

/**
 * <p>
 * -【只是用来导出】-河道配水口
 * </p>
 *
 */
@Data
public class RiverWaterHoleExportVo {

    /**
     * Row sequence number. Nothing in this class assigns it, so the code building the export list
     * must set it for each row.
     */
    @Excel(name = "序号", width = 20)
    private Integer no;
    /**
     * 河道配水口编号
     */
    @Excel(name = "配水口编号", width = 20)
    private String code;
    /**
     * 河道配水口名称
     */
    @Excel(name = "配水口名称", width = 20)
    private String name;
    /**
     *所属河道
     */
    @Excel(name = "所属河道", width = 20)
    private String riverName;
    /**
     * 配水口形式(字典)
     */
    @Excel(name = "配水口形式", width = 20)
    private String holeTypeDicName;
    /**
     * 底部标高（m）
     */
    @Excel(name = "底部标高（m）", width = 20)
    private Double bottomHeight;



}
