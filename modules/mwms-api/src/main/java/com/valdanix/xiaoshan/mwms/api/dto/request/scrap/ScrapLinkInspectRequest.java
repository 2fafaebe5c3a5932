/*
 * Carries one approval decision on a workflow step of a scrap application. Bean validation rejects
 * a null application ID, step ID, result or step type, while the free-text opinion may be left
 * out.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.scrap;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@ApiModel("物资报废审批 请求")
@Data
public class ScrapLinkInspectRequest {

    @ApiModelProperty("申请单ID")
    @NotNull(message = "申请单ID不为空")
    private Long scrapId;

    @ApiModelProperty("环节ID")
    @NotNull(message = "环节ID不为空")
    private Long linkId;

    /**
     * Per the description, 1 passes the step and 2 sends it back; validation checks only for null,
     * not which code is sent.
     */
    @ApiModelProperty("审批结果 1：通过 2：退回")
    @NotNull(message = "审批结果不为空")
    private Integer handleResult;

    @ApiModelProperty("审批意见")
    private String handleExplain;

    @ApiModelProperty("环节类型 2:技术装备科审批 3:分管领导审批 4:中心领导审批 5:计财科确认")
    @NotNull(message = "环节类型")
    private Integer linkType;

}
