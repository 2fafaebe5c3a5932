/*
 * Template row for water-purification facilities in EasyPOI. orderNum numbers the columns 1 to 8:
 * code, name, river name, type name, longitude, latitude, address and remark.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * WaterPurificationFacilityTemplateVo
 */
@Data
@ApiModel(value = "WaterPurificationFacilityTemplateVo")
public class WaterPurificationFacilityTemplateVo {

    @Excel(name = "净水设施编号", orderNum = "1", width = 20)
    private String code;

    @Excel(name = "净水设施名称", orderNum = "2", width = 20)
    private String name;

    @Excel(name = "地址", orderNum = "7", width = 20)
    private String address;

    @Excel(name = "备注", orderNum = "8", width = 20)
    private String remark;

    @Excel(name = "所属河道", orderNum = "3", width = 20)
    private String riverName;

    @Excel(name = "类型", orderNum = "4", width = 20)
    private String typeName;

    /**
     * Coordinates are String here rather than Double, and longitude (column 5) is placed before
     * latitude (column 6).
     */
    @Excel(name = "纬度", orderNum = "6", width = 20)
    private String latitude;

    @Excel(name = "经度", orderNum = "5", width = 20)
    private String longitude;

}
