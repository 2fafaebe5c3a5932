/*
 * Describes one spreadsheet row for material inventory totals: easypoi maps each @Excel field to a
 * column with that header at width 20, and Lombok @Data generates the accessors used to fill it.
 */
package com.valdanix.xiaoshan.mwms.api.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class MaterialTotalExportVo {
    /**
     * Nothing here computes the row number; callers must set it along with the other fields.
     */
    @Excel(name = "序号",width = 20)
    private Integer no;

    @Excel(name = "物资小类" ,width = 20)
    private String minorCategoryName;

    @Excel(name = "物资大类",width = 20)
    private String primaryCategoryName;

    @Excel(name = "所属仓库",width = 20)
    private String warehouseName;

    @Excel(name = "库存量",width = 20)
    private Integer inventorySurplus;

    @Excel(name = "已消耗",width = 20)
    private Integer consumableQuantity;

    @Excel(name = "使用中",width = 20)
    private Integer usingQuantity;

    @Excel(name = "维保",width = 20)
    private Integer maintenanceQuantity;

    @Excel(name = "丢失",width = 20)
    private Integer loseQuantity;

    @Excel(name = "报废",width = 20)
    private Integer scrapQuantity;

    @Excel(name = "其他",width = 20)
    private Integer otherQuantity;

    /**
     * Its header marks this as the cumulative inbound total, separate from the current stock in
     * inventorySurplus.
     */
    @Excel(name = "入库累计量",width = 20)
    private Integer stockQuantity;
}
