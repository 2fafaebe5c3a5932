/*
 * Carries the filters for exporting the river list to Excel (river name, water system id,
 * management level and river level) on top of the search fields inherited from ExcelSearch.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.ExcelSearch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("河道列表导出请求vo")
@Data
public class RiverExcelRequest extends ExcelSearch {

    @ApiModelProperty("河道名")
    private String name;
    @ApiModelProperty("水系id")
    private Integer waterSystemId;
    @ApiModelProperty("管理等级")
    private Integer manageLevel;
    @ApiModelProperty("河道等级")
    private Integer riverLevel;

}
