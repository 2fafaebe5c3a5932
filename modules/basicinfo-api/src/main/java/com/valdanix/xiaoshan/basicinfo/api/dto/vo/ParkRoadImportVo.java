/*
 * Maps one park-road row for EasyPOI. orderNum places the paving material third, after code and
 * park name, even though it is declared last; length, width, address and remark follow.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * ParkRoadImportVo
 */
@Data
@ApiModel(value = "ParkRoadImportVo")
public class ParkRoadImportVo {

    @Excel(name = "园路编号", orderNum = "1", width = 20)
    private String code;

    @Excel(name = "所属公园", orderNum = "2", width = 20)
    private String parkName;

    @Excel(name = "长度(m)", orderNum = "4", width = 20)
    private Double length;

    @Excel(name = "宽度(m)", orderNum = "5", width = 20)
    private Double width;

    @Excel(name = "地址", orderNum = "6", width = 20)
    private String addr;

    @Excel(name = "备注", orderNum = "7", width = 20)
    private String remark;

    /**
     * The material arrives as its display-name text, not as a dictionary code.
     */
    @Excel(name = "铺装材质", orderNum = "3", width = 20)
    private String materialDicName;

}
