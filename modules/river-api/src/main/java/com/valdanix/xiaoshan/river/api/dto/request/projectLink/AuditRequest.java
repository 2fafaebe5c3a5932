/*
 * Carries one reviewer's decision on a project at an approval step. Lombok @Data generates the
 * accessors, and the @NotNull fields are rejected only when Bean Validation runs on the object.
 */
package com.valdanix.xiaoshan.river.api.dto.request.projectLink;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@ApiModel("审批中环节请求")
@Data
public class AuditRequest
{
    @ApiModelProperty("项目ID")
    @NotNull(message = "项目ID不可为空")
    private Long projectId;

    @ApiModelProperty("当前环节类别 2：科室初审；3：分管领导审批；4：中心领导审批")
    @NotNull(message = "当前环节类别不可为空")
    private Integer linkType;

    @ApiModelProperty("审批意见 0：不同意 1：同意 2：退回修改")
    @NotNull(message = "审批意见不可为空")
    private Integer auditOpinion;

    /**
     * Optional, unlike the three fields above. Its codes 1 to 3 name the step the project is
     * returned to.
     */
    @ApiModelProperty("退回至 1：修改项目信息 2：科室初审 3：分管领导审批")
    private Integer backLink;

    @ApiModelProperty("意见描述")
    private String opinionDescription;
}
