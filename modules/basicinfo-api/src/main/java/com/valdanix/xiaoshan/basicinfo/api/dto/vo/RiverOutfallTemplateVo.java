/*
 * Template row for river outfalls in EasyPOI with eleven columns: code, name, river, type name,
 * form name, pipe diameter, pipe-bottom elevation, longitude, latitude, address and remark.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverOutfallTemplateVo
 */
@Data
@ApiModel(value = "RiverOutfallTemplateVo")
public class RiverOutfallTemplateVo {

    @Excel(name = "排放口编号", orderNum = "1", width = 20)
    private String code;

    @Excel(name = "排放口名称", orderNum = "2", width = 20)
    private String name;

    @Excel(name = "地址", orderNum = "10", width = 20)
    private String address;

    @Excel(name = "备注", orderNum = "11", width = 20)
    private String remark;

    @Excel(name = "所属河道", orderNum = "3", width = 20)
    private String riverName;

    @Excel(name = "类型", orderNum = "4", width = 20)
    private String typeName;

    @Excel(name = "形式", orderNum = "5", width = 20)
    private String formName;

    /**
     * Latitude and longitude are String here, while the two pipe measures are Double.
     */
    @Excel(name = "纬度", orderNum = "9", width = 20)
    private String latitude;

    @Excel(name = "经度", orderNum = "8", width = 20)
    private String longitude;

    /**
     * Elevation is in metres but the diameter below is in millimetres, so mind the units when
     * converting.
     */
    @Excel(name = "管底标高(m)", orderNum = "7", width = 20)
    private Double bopEl;

    @Excel(name = "管径(mm)", orderNum = "6", width = 20)
    private Double pipeDiameter;

}
