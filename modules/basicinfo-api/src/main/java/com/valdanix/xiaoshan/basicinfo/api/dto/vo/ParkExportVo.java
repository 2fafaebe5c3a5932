/*
 * Row shape for exporting parks to a sheet with EasyPOI. Its seven columns are serial number,
 * code, name, linked river, maintaining unit, area and address, numbered 1 to 7 in the order they
 * are declared.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * ParkExportVo
 */
@Data
@ApiModel(value = "ParkExportVo")
public class ParkExportVo {

    /**
     * This is the serial-number column; it is a plain field, so the exporter must number the rows
     * itself.
     */
    @Excel(name = "序号", orderNum = "1", width = 20)
    private Integer no;

    @Excel(name = "公园编号", orderNum = "2", width = 20)
    private String code;

    @Excel(name = "公园名称", orderNum = "3", width = 20)
    private String name;

    @Excel(name = "关联河道", orderNum = "4", width = 20)
    private String riverName;

    @Excel(name = "养护单位", orderNum = "5", width = 20)
    private String orgName;

    @Excel(name = "面积(m²)", orderNum = "6", width = 20)
    private Double area;

    @Excel(name = "地址", orderNum = "7", width = 20)
    private String addr;

}
