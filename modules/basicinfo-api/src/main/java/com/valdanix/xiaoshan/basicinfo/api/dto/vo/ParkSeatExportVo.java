/*
 * Holds one park-seat row for easypoi export; each annotated field becomes a column headed by its
 * name text, 20 units wide.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import io.swagger.annotations.ApiModel;

import lombok.Data;

@ApiModel(value = "公园-座椅导出实体")
@Data
public class ParkSeatExportVo {

    @Excel(name = "序号", width = 20.0)
    private Integer no;

    @Excel(name = "座椅编号", width = 20.0)
    private String code;

    @Excel(name = "材质", width = 20.0)
    private String materialDicName;

    @Excel(name = "所属公园", width = 20.0)
    private String parkName;

}
