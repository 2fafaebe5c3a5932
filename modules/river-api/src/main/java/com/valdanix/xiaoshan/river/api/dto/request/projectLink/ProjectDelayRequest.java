/*
 * Asks to postpone a project's completion, carrying the project, the planned and requested dates,
 * attachment references and an explanation.
 */
package com.valdanix.xiaoshan.river.api.dto.request.projectLink;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotNull;

@ApiModel("项目延期")
@Data
public class ProjectDelayRequest
{
    @ApiModelProperty("项目ID")
    @NotNull(message = "项目ID不可为空")
    private Long projectId;

    /**
     * Labeled as the planned completion time and required, while the requested postponement date
     * below is optional.
     */
    @ApiModelProperty("计划完工时间")
    @NotNull(message = "计划完工时间不可为空")
    private String delayStartDate;

    @ApiModelProperty("申请延期时间")
    private String delayEndDate;

    @ApiModelProperty("延期附件")
    @NotNull(message = "延期附件不可为空")
    private List<String> delayFile;

    @ApiModelProperty("延期说明")
    private String delayExplanation;
}
