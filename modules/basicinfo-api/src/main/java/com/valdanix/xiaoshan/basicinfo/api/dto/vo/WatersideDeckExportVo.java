/*
 * Carries one waterside-platform row for Excel export. Each @Excel field becomes a column of width
 * 20, and @Data generates the accessors. Its title says the area is in square metres, so callers
 * should pass it in that unit.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class WatersideDeckExportVo {

    /**
     * Sequence number, left for the caller to assign per row since nothing here sets it.
     */
    @Excel(name = "序号", width = 20)
    private Integer no;
    /**
     * 亲水平台编号
     */
    @Excel(name = "亲水平台编号", width = 20)
    private String code;
    /**
     * 亲水平台名称
     */
    @Excel(name = "亲水平台名称", width = 20)
    private String name;
    /**
     * 所属公园
     */
    @Excel(name = "所属公园", width = 20)
    private String parkName;
    /**
     * 类型
     */
    @Excel(name = "类型", width = 20)
    private String typeDicName;
    /**
     * 材质
     */
    @Excel(name = "材质", width = 20)
    private String materialDicName;
    /**
     * 占地面积
     */
    @Excel(name = "占地面积(m²)", width = 20)
    private Double area;
}
