/*
 * Request body for adding or editing one material line on an acceptance form or a warehouse-entry
 * application. It carries quantity, original value, and an optional remark plus picture and file
 * IDs.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@ApiModel(value = "验收单 入库申请单 新增物资")
@Data
public class AcceptanceMaterialSaveRequest {

    @ApiModelProperty(value = "ID 编辑必传")
    private Long id;

    @ApiModelProperty(value = "物资ID")
    @NotNull(message = "物资ID不可为空")
    private Long materialId;

    @ApiModelProperty(value = "验收单ID")
    @NotNull(message = "验收单ID不可为空")
    private Long acceptanceApplyId;

    @ApiModelProperty(value = "数量")
    @NotNull(message = "数量不可为空")
    private Integer quantity;

    @ApiModelProperty(value = "原值")
    @NotNull(message = "原值不可为空")
    private BigDecimal originalValue;

    /**
     * The annotation makes this required only for entry applications, but no constraint here
     * enforces that.
     */
    @ApiModelProperty(value = "仓库ID 验收单不传，入库申请单必传")
    private Long warehouseId;

    @ApiModelProperty(value = "备注")
    private String remark;

    @ApiModelProperty(value = "图片")
    private List<String> picIds;

    @ApiModelProperty(value = "附件")
    private List<String> fileIds;

}
