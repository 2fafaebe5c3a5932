/*
 * Carries the body for the step that records an administrative approval result, either in the
 * normal flow or during an extension request, with Bean Validation enforcing the project, step
 * type, verdict, planned end date, decision number, supervisor and ledger unit.
 */
package com.valdanix.xiaoshan.river.api.dto.request.projectLink;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@ApiModel(value = "审批中上传行政结果环节请求")
@Data
@ToString
@EqualsAndHashCode
public class AdministrativeRequest {

    @ApiModelProperty(value = "项目ID")
    @NotNull(message = "项目ID不可为空")
    private Long projectId;

    /**
     * linkType is only checked for presence, so values other than 5 or 12 are not rejected here.
     */
    @ApiModelProperty(value = "当前环节类别 5：上传行政审批结果;12:申请延期-上传行政审批结果；")
    @NotNull(message = "当前环节类别不可为空")
    private Integer linkType;

    @ApiModelProperty(value = "审批意见 0：未通过 1：通过")
    @NotNull(message = "审批意见不可为空")
    private Integer auditOpinion;

    /**
     * Dates travel as plain strings with no format constraint, and only the end date must be
     * present.
     */
    @ApiModelProperty(value = "计划开工时间")
    private String planStartDate;

    @ApiModelProperty(value = "计划完工时间")
    @NotNull(message = "计划完工时间不可为空")
    private String planEndDate;

    @ApiModelProperty(value = "相关许可文件")
    private List<String> licenseFile;

    @ApiModelProperty(value = "现场图片")
    private List<String> pic;

    @ApiModelProperty(value = "行政审批内容")
    private String content;

    @ApiModelProperty(value = "行政审批意见")
    private String opinion;

    @ApiModelProperty(value = "决策书编号")
    @NotNull(message = "决策书编号不可为空")
    private Integer decisionNo;

    @ApiModelProperty(value = "批后监管负责人")
    @NotNull(message = "批后监管负责人不可为空")
    private Long supervisionUser;

    @ApiModelProperty(value = "台账管理单位")
    @NotNull(message = "台账管理单位不可为空")
    private Long maintainOrg;

}
