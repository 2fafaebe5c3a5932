/*
 * Holds the filters for a paged list of pending projects. It adds project type, flow status, two
 * date ranges and keywords to the paging fields inherited from SearchBase, and none of them is
 * validated.
 */
package com.valdanix.xiaoshan.river.api.dto.request.projectLink;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("待处理列表分页查询请求")
@Data
public class PendingPageRequest extends SearchBase
{
    @ApiModelProperty("项目类型 1：河道 2：公园")
    private Integer type;

    @ApiModelProperty("流程状态 null：全部 1：审批中 3：监管中：4:超期待验收")
    private Integer status;

    /**
     * Dates are plain strings, so nothing here checks their format.
     */
    @ApiModelProperty("申请开工时间开始")
    private String startDateBegin;

    @ApiModelProperty("申请开工时间结束")
    private String startDateFinish;

    @ApiModelProperty("申请完工时间开始")
    private String endDateBegin;

    @ApiModelProperty("申请完工时间结束")
    private String endDateFinish;

    @ApiModelProperty("关键词")
    private String keywords;

    /**
     * Hidden from the API docs, so callers are not shown these two permission fields.
     */
    @ApiModelProperty(value = "数据权限", hidden = true)
    private Integer dataAuth;

    @ApiModelProperty(value = "功能权限", hidden = true)
    private String functionAuth;
}
