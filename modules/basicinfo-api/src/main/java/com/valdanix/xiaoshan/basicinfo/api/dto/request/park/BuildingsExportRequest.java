/*
 * Carries the filters for exporting buildings to Excel, extending ExcelSearch; the building type
 * is matched by dictionary id, whereas bridge material uses a dictionary value.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.ExcelSearch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Description: 建筑物导出参数
 */
@Data
@ApiModel(value = "建筑物导出")
public class BuildingsExportRequest extends ExcelSearch {
    @ApiModelProperty(value = "所属公园id")
    private Long parkId;

    @ApiModelProperty(value = "类型字典id")
    private Long typeDicId;

    @ApiModelProperty(value = "建筑物名称")
    private String name;

}
