/*
 * Maps one water-distribution-outlet row for EasyPOI. orderNum sets the columns as code, name,
 * river name, outlet form name, bottom elevation, longitude, latitude, address and remark.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverWaterHoleImportVo
 */
@Data
@ApiModel(value = "RiverWaterHoleImportVo")
public class RiverWaterHoleImportVo {

    @Excel(name = "配水口编号", orderNum = "1", width = 20)
    private String code;

    @Excel(name = "配水口名称", orderNum = "2", width = 20)
    private String name;

    @Excel(name = "地址", orderNum = "6", width = 20)
    private String addr;

    @Excel(name = "备注", orderNum = "9", width = 20)
    private String remark;

    /**
     * Bottom elevation in metres. This header uses full-width parentheses, unlike the other unit
     * headers, so a sheet must match this exact text for the column to be recognised by name.
     */
    @Excel(name = "底部标高（m）", orderNum = "5", width = 20)
    private Double bottomHeight;

    @Excel(name = "纬度", orderNum = "8", width = 20)
    private Double latitude;

    @Excel(name = "经度", orderNum = "7", width = 20)
    private Double longitude;

    @Excel(name = "所属河道", orderNum = "3", width = 20)
    private String riverName;

    @Excel(name = "配水口形式", orderNum = "4", width = 20)
    private String holeTypeDicName;

}
