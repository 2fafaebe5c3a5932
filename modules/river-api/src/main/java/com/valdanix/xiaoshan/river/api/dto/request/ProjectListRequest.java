/*
 * Query filter for the pending-project list. It inherits shared search fields from SearchBase and
 * adds user, project type, workflow status, date-range and keyword filters. Only userId carries a
 * constraint, so every other filter may arrive null.
 */
package com.valdanix.xiaoshan.river.api.dto.request;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * 待处理列表查询请求
 */
@Data
@ApiModel(value = "待处理列表查询请求")
public class ProjectListRequest extends SearchBase {

    @ApiModelProperty(value = "用户ID")
    @NotNull
    private Long userId;

    @ApiModelProperty(value = "项目类型 1：河道 2：公园")
    private Integer type;

    @ApiModelProperty(value = "流程状态 null：全部 0：待提交审批 1：审批中 2：待进入监管 3：监管中：4:超期待验收 5:已结案")
    private Integer status;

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

    @ApiModelProperty(value = "登录人")
    private Long logUserId;
}
