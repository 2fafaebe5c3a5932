/*
 * Returns one project's in-approval dialog state: an opinion code, its description and a reject
 * flag.
 */
package com.valdanix.xiaoshan.river.api.dto.response.projectLink;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("审批中环节弹窗返回")
@Data
public class AuditResponse {

    @ApiModelProperty("项目ID")
    private Long projectId;

    @ApiModelProperty("审批意见 0：不同意 1：同意 2：退回修改")
    private Integer auditOpinion;

    @ApiModelProperty(value = "意见描述")
    private String opinionDescription;

    /**
     * Being an Integer rather than a boolean, it may also be null.
     */
    @ApiModelProperty(value = "是否被退回 1是 0否")
    private Integer isReject;

}
