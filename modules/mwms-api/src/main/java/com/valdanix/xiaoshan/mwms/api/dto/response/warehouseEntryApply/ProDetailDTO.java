/*
 * Response for viewing an acceptance application's process chart, pairing its codes and three
 * attachment lists with ProLinkDTO process steps; Lombok @Data generates accessors, equals,
 * hashCode and toString.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply;

import com.valdanix.xiaoshan.common.dto.FileDetailDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @Description :  流程图查看的返回
 */
@ApiModel(value = "流程图查看返回")
@Data
public class ProDetailDTO {

    @ApiModelProperty(value = "验收申请单编号")
    private String acceptanceApplyCode;

    @ApiModelProperty(value = "合同编号")
    private String contractCode;

    @ApiModelProperty(value = "验收单附件")
    private List<FileDetailDTO> acceptanceFile;

    @ApiModelProperty(value = "合同附件")
    private List<FileDetailDTO> contractFile;

    @ApiModelProperty(value = "其他附件")
    private List<FileDetailDTO> otherFile;

    /**
     * Carries no Swagger description, unlike every other field here.
     */
    private List<ProLinkDTO> linkList;


}
