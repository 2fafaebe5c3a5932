/*
 * Maps one street-lamp row for EasyPOI: code, park, height, ground elevation, light count,
 * longitude and latitude. orderNum puts the elevation ahead of the light count, reversing their
 * field order.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * StreetLampImportVo
 */
@Data
@ApiModel(value = "StreetLampImportVo")
public class StreetLampImportVo {

    @Excel(name = "路灯编号", orderNum = "1", width = 20)
    private String code;

    @Excel(name = "所属公园", orderNum = "2", width = 20)
    private String parkName;

    @Excel(name = "高度(m)", orderNum = "3", width = 20)
    private Double height;

    /**
     * Light-source count, the only whole-number (Integer) column in this row.
     */
    @Excel(name = "光源数量", orderNum = "5", width = 20)
    private Integer lightNum;

    @Excel(name = "地面标高(m)", orderNum = "4", width = 20)
    private Double elevation;

    @Excel(name = "经度", orderNum = "6", width = 20)
    private Double longitude;

    @Excel(name = "纬度", orderNum = "7", width = 20)
    private Double latitude;

}
