/*
 * Defines one Easypoi export row with thirteen columns ordered by orderNum from 1 to 13,
 * independent of field order.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BridgeExportVo
 */
@Data
@ApiModel(value = "BridgeExportVo")
public class BridgeExportVo {

    /**
     * no has orderNum 1. BridgeImportVo lacks this column, so each shared field there sits one
     * place earlier: remark is 13 here and 12 there.
     */
    @Excel(name = "序号", orderNum = "1", width = 20)
    private Integer no;

    @Excel(name = "材质", orderNum = "5", width = 20)
    private String materialDicName;

    @Excel(name = "功能", orderNum = "6", width = 20)
    private String funcTypeName;

    @Excel(name = "桥梁编号", orderNum = "2", width = 20)
    private String code;

    @Excel(name = "所属公园", orderNum = "4", width = 20)
    private String parkName;

    @Excel(name = "桥梁名称", orderNum = "3", width = 20)
    private String name;

    @Excel(name = "地址", orderNum = "10", width = 20)
    private String addr;

    @Excel(name = "备注", orderNum = "13", width = 20)
    private String remark;

    @Excel(name = "纬度", orderNum = "12", width = 20)
    private Double latitude;

    @Excel(name = "经度", orderNum = "11", width = 20)
    private Double longitude;

    @Excel(name = "长度(m)", orderNum = "7", width = 20)
    private Double length;

    @Excel(name = "宽度(m)", orderNum = "8", width = 20)
    private Double width;

    /**
     * area is an Integer, while length and width are Doubles, so a fractional area cannot be
     * carried by this field.
     */
    @Excel(name = "面积(m²)", orderNum = "9", width = 20)
    private Integer area;

}
