/*
 * Paged query for the materials linked to an acceptance form, filtered by form ID and material
 * name.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@ApiModel(value = "验收单关联物资 分页列表 请求")
@Data
public class AcceptanceMaterialPageRequest extends SearchBase {

    @ApiModelProperty(value = "验收单ID")
    private Long acceptApplyId;

    @ApiModelProperty(value = "物资名称")
    private String materialName;

    /**
     * Hidden from the API docs, so clients are not shown it as an input.
     */
    @ApiModelProperty(value = "物料ID", hidden = true)
    private List<Long> materialIds;

}
