/*
 * Maps one row of an imported spreadsheet. Easypoi matches each column title to the field whose
 * @Excel name equals it.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BillboardImportVo
 */
@Data
@ApiModel(value = "BillboardImportVo")
public class BillboardImportVo {

    @Excel(name = "告示牌编号", orderNum = "1", width = 20)
    private String code;

    @Excel(name = "告示牌名称", orderNum = "2", width = 20)
    private String name;

    @Excel(name = "地址", orderNum = "5", width = 20)
    private String addr;

    @Excel(name = "备注", orderNum = "8", width = 20)
    private String remark;

    /**
     * latitude and longitude are Doubles, while parkName and materialDicName arrive as text names
     * rather than ids.
     */
    @Excel(name = "纬度", orderNum = "7", width = 20)
    private Double latitude;

    @Excel(name = "经度", orderNum = "6", width = 20)
    private Double longitude;

    @Excel(name = "所属公园", orderNum = "3", width = 20)
    private String parkName;

    @Excel(name = "材质", orderNum = "4", width = 20)
    private String materialDicName;

}
