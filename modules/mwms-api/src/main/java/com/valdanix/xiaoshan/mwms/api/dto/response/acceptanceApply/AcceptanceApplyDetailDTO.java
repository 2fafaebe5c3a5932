/*
 * Response for one acceptance application's detail: its id and code, the contract code, and its
 * attached files kept as three separate lists for acceptance, contract and other files.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.acceptanceApply;

import com.valdanix.xiaoshan.common.dto.FileDetailDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
@ApiModel("验收单详情返回")
public class AcceptanceApplyDetailDTO {

    @ApiModelProperty(value = "验收申请单ID")
    private Long id;

    @ApiModelProperty(value = "验收单编号")
    private String code;

    @ApiModelProperty(value = "合同编号")
    private String contractCode;

    /**
     * All three attachment lists use the shared FileDetailDTO type, so each is serialized the same
     * way.
     */
    @ApiModelProperty(value = "验收单附件")
    private List<FileDetailDTO> acceptanceFile;

    @ApiModelProperty(value = "合同附件")
    private List<FileDetailDTO> contractFile;

    @ApiModelProperty(value = "其他附件")
    private List<FileDetailDTO> otherFile;
}
