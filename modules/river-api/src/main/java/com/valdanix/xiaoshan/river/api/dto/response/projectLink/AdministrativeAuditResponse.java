/*
 * Returns the result of the popup for a project step under supervision, with Lombok generating
 * accessors.
 */
package com.valdanix.xiaoshan.river.api.dto.response.projectLink;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("监管中环节弹窗返回")
@Data
public class AdministrativeAuditResponse {

    @ApiModelProperty("项目ID")
    private Long projectId;

    /**
     * Documented codes are 0 disagree, 1 agree and 2 returned for revision.
     */
    @ApiModelProperty("审批意见 0：不同意 1：同意 2：退回修改")
    private Integer auditOpinion;

    @ApiModelProperty("意见描述")
    private String opinionDescription;

    @ApiModelProperty("计划完工日期")
    private String delayStartDate;

    @ApiModelProperty("延期时间")
    private String delayEndDate;

    /**
     * Documented values are 1 when the project was sent back and 0 otherwise.
     */
    @ApiModelProperty("是否被退回 1是 0否")
    private Integer isReject;

}
