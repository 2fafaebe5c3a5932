/*
 * Carries one park walkway row for Excel export, with each @Excel field becoming a width-20
 * column. The column titles state length and width in metres, so the caller must supply values in
 * that unit.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import io.swagger.annotations.ApiModel;
import lombok.Data;

@ApiModel(value = "公园-游步道导出实体")
@Data
public class WalkRoadExportVo {

    /**
     * Row number column, which the exporting code fills because this class never sets it.
     */
    @Excel(name = "序号", width = 20)
    private Integer no;
    /**
     * 游步道编号
     */
    @Excel(name = "游步道编号", width = 20)
    private String code;
    /**
     * 材质
     */
    @Excel(name = "材质", width = 20)
    private String materialDicName;
    /**
     * 所属公园
     */
    @Excel(name = "所属公园", width = 20)
    private String parkName;
    /**
     * 长度
     */
    @Excel(name = "长度(m)", width = 20)
    private Double length;
    /**
     * 宽度
     */
    @Excel(name = "宽度(m)", width = 20)
    private Double width;
}
