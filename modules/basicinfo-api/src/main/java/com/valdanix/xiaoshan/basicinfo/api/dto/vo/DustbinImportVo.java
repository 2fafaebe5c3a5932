/*
 * Maps one dustbin spreadsheet row for EasyPOI. Each @Excel name is the column header and orderNum
 * sets the column position, so longitude (3) comes before latitude (4) even though the fields are
 * declared the other way round.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DustbinImportVo
 */
@Data
@ApiModel(value = "DustbinImportVo")
public class DustbinImportVo {

    @Excel(name = "垃圾箱编号", orderNum = "1", width = 20)
    private String code;

    @Excel(name = "所属公园", orderNum = "2", width = 20)
    private String parkName;

    @Excel(name = "纬度", orderNum = "4", width = 20)
    private Double latitude;

    @Excel(name = "经度", orderNum = "3", width = 20)
    private Double longitude;

}
