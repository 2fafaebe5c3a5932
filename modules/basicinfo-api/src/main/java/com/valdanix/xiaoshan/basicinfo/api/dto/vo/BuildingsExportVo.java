/*
 * Row model for exporting buildings to Excel with EasyPoi; each annotated field becomes a column
 * of width 20 under its Chinese header.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class BuildingsExportVo {
    @Excel(name = "序号", width = 20)
    private Integer no;

    @Excel(name = "建筑物编号", width = 20)
    private String code;

    @Excel(name = "建筑物名称", width = 20)
    private String name;

    @Excel(name = "所属公园", width = 20)
    private String parkName;

    @Excel(name = "类型", width = 20)
    private String typeDicName;

    @Excel(name = "材质", width = 20)
    private String materialDicName;

    /**
     * Area in square metres, per the header; boxed Double, so it may be null.
     */
    @Excel(name = "占地面积(m²)", width = 20)
    private Double area;
}
