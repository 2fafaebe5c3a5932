/*
 * Carries the body of a project acceptance submission (site findings, media and a pass or fail
 * verdict), with Bean Validation rejecting missing required fields and Lombok generating
 * accessors, equality and text form.
 */
package com.valdanix.xiaoshan.river.api.dto.request.projectLink;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@ApiModel("验收请求")
@Data
@ToString
@EqualsAndHashCode
public class AcceptanceRequest {

    @ApiModelProperty("项目ID")
    @NotNull(message = "项目ID不可为空")
    private Long projectId;
    @ApiModelProperty("现场是否存在问题 0否 1是")
    @NotNull(message = "现场是否存在问题不可为空")
    private Integer ifHadProblem;
    @ApiModelProperty("现场情况")
    private String siteConditions;
    /**
     * NotNull rejects only an absent list, so an empty picture list still passes, and the same
     * holds for videos.
     */
    @ApiModelProperty("图片")
    @NotNull(message = "图片不可为空")
    private List<String> pics;
    @ApiModelProperty("视频")
    @NotNull(message = "视频不可为空")
    private List<String> videos;
    @NotNull(message = "验收意见不可为空")
    @ApiModelProperty("验收意见 0不通过 1通过")
    private Integer auditOpinion;
    @ApiModelProperty("意见描述")
    private String opinionDescription;
    /**
     * Hidden fields are left out of the generated API docs but, having setters, can still be bound
     * from a request body.
     */
    @ApiModelProperty(value = "结案结果",hidden = true)
    private Integer consequence;
    @ApiModelProperty(value = "状态",hidden = true)
    private Integer status;
    @ApiModelProperty(value = "图片ID字符串",hidden = true)
    private String picIds;
    @ApiModelProperty(value = "视频ID字符串",hidden = true)
    private String videoIds;
}
