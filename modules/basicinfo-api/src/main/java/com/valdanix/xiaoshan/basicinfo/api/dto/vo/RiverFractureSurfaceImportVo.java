/*
 * Maps one river cross-section row for EasyPOI. Column 1 is a serial number, followed by code,
 * name, river, town and water-quality control level, with the two coordinates at columns 7 and 8.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverFractureSurfaceImportVo
 */
@Data
@ApiModel(value = "RiverFractureSurfaceImportVo")
public class RiverFractureSurfaceImportVo {

    @Excel(name = "断面名称", orderNum = "3", width = 20)
    private String name;

    @Excel(name = "断面编号", orderNum = "2", width = 20)
    private String code;

    /**
     * Coordinates are kept as String, so no numeric parsing happens in this class.
     */
    @Excel(name = "经度", orderNum = "7", width = 20)
    private String longitude;

    @Excel(name = "纬度", orderNum = "8", width = 20)
    private String latitude;

    @Excel(name = "水质控制等级", orderNum = "6", width = 20)
    private String waterLevelName;

    @Excel(name = "所属河道", orderNum = "4", width = 20)
    private String riverName;

    @Excel(name = "所属乡镇", orderNum = "5", width = 20)
    private String areaName;

    private Integer waterLevel;

    @Excel(name = "序号", orderNum = "1", width = 20)
    private Integer entityId;

}
