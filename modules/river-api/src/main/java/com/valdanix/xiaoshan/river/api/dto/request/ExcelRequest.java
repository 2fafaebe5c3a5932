/*
 * Request body for an Excel export: exportType chooses a full export or a listed subset, and
 * exportIds carries the listed ids.
 */
package com.valdanix.xiaoshan.river.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(value = "excel导出")
public class ExcelRequest {

    @ApiModelProperty(value = "0：全部导出 1：导出勾选/导出本页")
    private Integer exportType;

    @ApiModelProperty(value = "导出本页传本页所有id集合、导出部分传勾选的id集合")
    private List<Long> exportIds;
}
