/*
 * Carries the filter values for exporting bridge records to Excel, on top of what ExcelSearch
 * adds; Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.ExcelSearch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Description: 桥梁Excel导出查询参数
 */
@Data
@ApiModel(value = "桥梁导出")
public class BridgeExportRequest extends ExcelSearch {
    @ApiModelProperty(value = "所属公园id")
    private Long parkId;

    @ApiModelProperty(value = "桥梁编号")
    private String code;

    /**
     * Filters by a material dictionary value, not a dictionary id.
     */
    @ApiModelProperty(value = "材质字典值")
    private Integer materialDicVal;

    @ApiModelProperty(value = "功能")
    private Integer funcType;

}
