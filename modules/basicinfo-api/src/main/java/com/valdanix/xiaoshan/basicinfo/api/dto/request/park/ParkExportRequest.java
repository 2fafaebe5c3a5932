/*
 * Carries the river, town-street and name filters for exporting parks to Excel, on top of what
 * ExcelSearch adds; @Data generates the accessors.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.ExcelSearch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "公园导出")
public class ParkExportRequest extends ExcelSearch {

    @ApiModelProperty(value = "河道id")
    private Long riverId;

    @ApiModelProperty(value = "镇街id")
    private Long divisionId;

    @ApiModelProperty(value = "名称")
    private String name;

}
