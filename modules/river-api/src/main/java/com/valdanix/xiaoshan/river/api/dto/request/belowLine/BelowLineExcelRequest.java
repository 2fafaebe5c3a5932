/*
 * Export request for offline river-related projects. It inherits exportType and exportIds from
 * ExcelRequest and repeats the filter fields of BelowLinePageRequest, letting an export carry the
 * same filters as the paged query.
 */
package com.valdanix.xiaoshan.river.api.dto.request.belowLine;

import com.valdanix.xiaoshan.river.api.dto.request.ExcelRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel(value = "涉河线下项目分页查询导出请求实体类")
@Data
public class BelowLineExcelRequest extends ExcelRequest {

    /**
     * Keep these fields aligned with BelowLinePageRequest when either class changes.
     */
    @ApiModelProperty(value = "项目类型 1：河道 2：公园")
    private Integer type;

    @ApiModelProperty(value = "结案结果 1：验收通过；2：验收未通过；3：审批未通过；")
    private Integer consequence;

    @ApiModelProperty(value = "申请开工时间开始")
    private String startDateBegin;

    @ApiModelProperty(value = "申请开工时间结束")
    private String startDateFinish;

    @ApiModelProperty(value = "申请完工时间开始")
    private String endDateBegin;

    @ApiModelProperty(value = "申请完工时间结束")
    private String endDateFinish;

    @ApiModelProperty(value = "关键词")
    private String keywords;
}
