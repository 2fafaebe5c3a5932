/*
 * Paged query for offline river-related projects that combines SearchBase's inherited fields with
 * type, closing-result, date-range and keyword filters. No field carries a validation constraint,
 * so each one may be null.
 */
package com.valdanix.xiaoshan.river.api.dto.request.belowLine;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel(value = "涉河线下项目分页查询请求实体类")
@Data
public class BelowLinePageRequest extends SearchBase {

    @ApiModelProperty(value = "项目类型 1：河道 2：公园")
    private Integer type;

    @ApiModelProperty(value = "结案结果 1：验收通过；2：验收未通过；3：审批未通过；")
    private Integer consequence;

    /**
     * Dates travel as plain strings, so any parsing happens wherever they are read.
     */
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
