/*
 * Row model for exporting park roads to Excel; easypoi maps each annotated field to a column of
 * width 20 under its header.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * @DESCRIPTION :公园-园路导出实体
 **/
@ApiModel("公园-园路导出实体")
@Data
public class ParkRoadExportVo {


    @Excel(name = "序号",width = 20)
    private Integer no;


    @Excel(name = "园路编号",width = 20)
    private String code;


    @Excel(name = "铺装材质",width = 20)
    private String materialDicName;


    @Excel(name = "所属公园",width = 20)
    private String parkName;


    /**
     * Length and width are exported in metres, as their headers state.
     */
    @Excel(name = "长度(m)",width = 20)
    private Double length;


    @Excel(name = "宽度(m)",width = 20)
    private Double width;

}
