/*
 * Has the same shape as the ordinary approval request but records decisions at the postponement
 * approval steps, whose step codes run from 9 to 11 rather than from 2 to 4.
 */
package com.valdanix.xiaoshan.river.api.dto.request.projectLink;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@ApiModel("延期审批中环节请求")
@Data
public class DelayAuditRequest
{
    @ApiModelProperty("项目ID")
    @NotNull(message = "项目ID不可为空")
    private Long projectId;

    @ApiModelProperty("当前环节类别 9：申请延期-科室初审；10：申请延期-分管领导审批；11：申请延期-中心领导审批")
    @NotNull(message = "当前环节类别不可为空")
    private Integer linkType;

    @ApiModelProperty("审批意见 0：不同意 1：同意 2：退回修改")
    @NotNull(message = "审批意见不可为空")
    private Integer auditOpinion;

    /**
     * Optional. Code 7 returns the project to the postponement-or-acceptance application step.
     */
    @ApiModelProperty("退回至 7：申请延期或验收 9：申请延期-科室初审 10：申请延期-分管领导审批")
    private Integer backLink;

    @ApiModelProperty("意见描述")
    private String opinionDescription;
}
