/*
 * Request body for creating or editing an acceptance form. It carries a contract code and the IDs
 * of its acceptance, contract and other attachments.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@ApiModel(value = "验收单创建请求")
@Data
public class AcceptanceApplySaveRequest {

    @ApiModelProperty(value = "验收单ID 编辑必传")
    private Long id;

    @ApiModelProperty(value = "合同编号")
    @NotNull(message = "合同编号不可为空")
    private String contractCode;

    @ApiModelProperty(value = "验收单附件ID")
    @NotNull(message = "验收单附件ID不可为空")
    private List<String> acceptanceFileIds;

    @ApiModelProperty(value = "合同附件ID")
    @NotNull(message = "合同附件ID不可为空")
    private List<String> contractFileIds;

    @ApiModelProperty(value = "其他附件ID")
    private List<String> otherFileIds;

}
