/*
 * Paged query parameters for materials under an outbound application, with paging fields inherited
 * from SearchBase and an optional filter by material name.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.scrap;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotNull;

@ApiModel("申请物资目录 分页列表 请求")
@Data
public class ScrapLinkRevokeRequest extends SearchBase {

    @ApiModelProperty("出库申请ID")
    @NotNull
    private Long outStockApplyId;

    @ApiModelProperty("物资名称")
    private String materialName;

    /**
     * Hidden from the API docs, so clients are not shown this as an input.
     */
    @ApiModelProperty(value = "物料ID" , hidden = true)
    private List<Long> materialIds;
}
