/*
 * Request body for a paged listing of the materials under one warehouse entry application, adding
 * name and warehouse filters to what it inherits from SearchBase, with Lombok generating the
 * accessors.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@ApiModel(value = "入库单物资目录 分页列表 请求")
public class WarehouseEntryMaterialPageRequest extends SearchBase {

    @ApiModelProperty(value = "入库申请单ID")
    @NotNull
    private Long id;

    @ApiModelProperty(value = "物资名称")
    private String materialName;

    @ApiModelProperty(value = "仓库ID")
    private Long warehouseId;

    /**
     * hidden = true keeps materialIds and acceptApplyId out of the Swagger docs, so clients are
     * not shown them.
     */
    @ApiModelProperty(value = "物资ID", hidden = true)
    private List<Long> materialIds;

    @ApiModelProperty(value = "验收单ID", hidden = true)
    private Long acceptApplyId;
}
