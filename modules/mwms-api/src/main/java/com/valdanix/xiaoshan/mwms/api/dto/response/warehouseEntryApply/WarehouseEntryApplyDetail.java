/*
 * Detail response combining the process steps, as LinkDetailDTO entries, with the acceptance and
 * contract codes and a single attachment list; Lombok @Data generates the accessors.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply;

import com.valdanix.xiaoshan.common.dto.FileDetailDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @Description :   流程图及验收单信息 详情 返回
 */
@ApiModel(value = "流程图及验收单信息 详情 返回")
@Data
public class WarehouseEntryApplyDetail {

    /**
     * Nothing here sorts the list; whatever code fills it must supply the order.
     */
    @ApiModelProperty(value = "环节 倒序排列")
    private List<LinkDetailDTO> linkList;

    @ApiModelProperty(value = "验收单编号")
    private String acceptanceApplyCode;

    @ApiModelProperty(value = "合同编号")
    private String contractCode;

    @ApiModelProperty(value = "附件")
    private List<FileDetailDTO> file;


}
