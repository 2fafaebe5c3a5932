/*
 * Holds one railing row for easypoi export; each annotated field becomes a column headed by its
 * name text.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import io.swagger.annotations.ApiModel;

import lombok.Data;

@ApiModel(value = "公园-栏杆导出实体")
@Data
public class RailingExportVo {

    @Excel(name = "序号", width = 20.0)
    private Integer no;

    @Excel(name = "栏杆编号", width = 20.0)
    private String code;

    @Excel(name = "材质", width = 20.0)
    private String materialDicName;

    /**
     * Length is a String here, unlike the numeric lengths elsewhere, so it is written as given
     * rather than as a number.
     */
    @Excel(name = "长度(m)", width = 20.0)
    private String length;

    @Excel(name = "所属公园", width = 20.0)
    private String parkName;

}
