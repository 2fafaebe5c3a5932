/*
 * Holds one park-road row for easypoi export; Lombok's @Data supplies the accessors, and each
 * annotated field becomes a column headed by its name text.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import io.swagger.annotations.ApiModel;

import lombok.Data;

@ApiModel(value = "公园-园路导出实体")
@Data
public class ParkRoadExportVo {

    @Excel(name = "序号", width = 20.0)
    private Integer no;

    @Excel(name = "园路编号", width = 20.0)
    private String code;

    /**
     * Paving material text, written into the cell as given.
     */
    @Excel(name = "铺装材质", width = 20.0)
    private String materialDicName;

    @Excel(name = "所属公园", width = 20.0)
    private String parkName;

    @Excel(name = "长度(m)", width = 20.0)
    private Double length;

    @Excel(name = "宽度(m)", width = 20.0)
    private Double width;

}
