/*
 * Maps one park-seat row for EasyPOI. Following orderNum rather than field order, the columns are
 * code, park name, material name, then longitude and latitude.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * ParkSeatImportVo
 */
@Data
@ApiModel(value = "ParkSeatImportVo")
public class ParkSeatImportVo {

    @Excel(name = "座椅编号", orderNum = "1", width = 20)
    private String code;

    @Excel(name = "所属公园", orderNum = "2", width = 20)
    private String parkName;

    /**
     * Coordinates are Double here, unlike the String coordinates in the river cross-section,
     * outfall and purification-facility rows.
     */
    @Excel(name = "经度", orderNum = "4", width = 20)
    private Double longitude;

    @Excel(name = "纬度", orderNum = "5", width = 20)
    private Double latitude;

    @Excel(name = "材质", orderNum = "3", width = 20)
    private String materialDicName;

}
